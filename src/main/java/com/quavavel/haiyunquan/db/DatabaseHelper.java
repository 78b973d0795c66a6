/*
 * Opens one shared ORMLite helper over a SQLite file at a fixed absolute path, and hands out its
 * DAOs and a single read-write connection through static methods. The schema is not built in code:
 * onCreate and onUpgrade are empty, so the tables come from the file that prepareDatabaseFile
 * copies out of the assets. Run prepareDatabaseFile before init. Otherwise getWritableDatabase in
 * init creates an empty file at that path, and a later flag 0 call sees the file and skips the
 * copy.
 */
package com.quavavel.haiyunquan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * 数据库帮助类，所有其它地方使用数据库要通过该类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	/**
	 * Set on the first init call and read by getDao; it stays null until then, so getDao called
	 * before init throws a NullPointerException.
	 */
	private static DatabaseHelper instance = null;
	public static AndroidDatabaseConnection connection = null;
	public DatabaseHelper(Context context) {
		// The name is a full path, so SQLite opens that exact file. Both callbacks are empty, so
		// the copied file is used as it is.
		super(context, "/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource){
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		
	}
	
	public static void init(Context context){
		if(instance == null){
			instance = new DatabaseHelper(context);
			// The second argument marks the connection read-write; rollback works through this
			// connection.
			connection = new AndroidDatabaseConnection(instance.getWritableDatabase(), true);
		}
	}
	
	public static Dao getDao(Context context, Class s) throws SQLException{
		return instance.getDao(s);
	}
	
	public static AndroidDatabaseConnection getConnection(){
		return connection;
	}

	/** Rolls the connection back to sp when it was set; a failure is only printed. */
	public static void rollback(Savepoint sp){
		if(sp != null){
			try{
				connection.rollback(sp);
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 准备数据库文件，如果是首次运行，将本地assets下数据库拷贝到本地(0)；如果是版本检测出已升级，将新版数据库覆盖替代到本地(1)
	 */
	public static void prepareDatabaseFile(Context cxt, int flag){
		// Flag 0 copies only when the file is missing, flag 1 always replaces it, and any other
		// value does nothing.
		if(flag == 0){
			try{
				String dbFilePath = "/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg";
				File file = new File(dbFilePath);
				if(!file.exists()){
					File base = new File("/data/data/com.quavavel.haiyunquan/database/");
					if(!base.exists() && !base.mkdirs()){
						throw new Exception("创建数据库目录：/data/data/com.quavavel.haiyunquan/database/失败"); 
					}
					if(!file.createNewFile()){
						throw new Exception("创建数据库文件："+"/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg"+"失败");
					}	
					InputStream is = cxt.getAssets().open("hyq2.1.jpg");
					try {
					OutputStream os = new FileOutputStream(file);
					try {
					byte [] b = new byte [1024];
					int len = -1;
					// read returns -1 at end of stream, which ends the loop; each chunk of up to
					// 1024 bytes is written and flushed.
					while((len = is.read(b))>0){
						os.write(b,0,len);
						os.flush();
					}
					} finally {
						os.close();
					}
					} finally {
						is.close();
					}
				}

			}catch(Exception e){
				e.printStackTrace();
				// Removes an empty or partly copied file, so the next flag 0 call finds it missing
				// and copies again.
				new File("/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg").delete();
			}
		}
		if(flag == 1){
			try{
				String dbFilePath = "/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg";
				File file = new File(dbFilePath);
				if(file.exists()){
					file.delete();
				}
				File base = new File("/data/data/com.quavavel.haiyunquan/database/");
				if(!base.exists() && !base.mkdirs()){
					throw new Exception("创建数据库目录：/data/data/com.quavavel.haiyunquan/database/失败"); 
				}
				if(!file.createNewFile()){
					throw new Exception("创建数据库文件："+"/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg"+"失败");
				}	
				InputStream is = cxt.getAssets().open("hyq2.1.jpg");
				try {
				OutputStream os = new FileOutputStream(file);
				try {
				byte [] b = new byte [1024];
				int len = -1;
				while((len = is.read(b))>0){
					os.write(b,0,len);
					os.flush();
				}
				} finally {
					os.close();
				}
				} finally {
					is.close();
				}
			}catch(Exception e){
				e.printStackTrace();
				new File("/data/data/com.quavavel.haiyunquan/database/hyq2.1.jpg").delete();
			}
		}	
	}
}
