/*
 * Writes the current AppHelper.config row back through the given DAO on the thread that runs it; a
 * SQL failure is only printed.
 */
package com.quavavel.haiyunquan.util;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 用户保存任务
 */
class UserPersistTask implements Runnable{
	private final Dao dao;
	UserPersistTask(Dao dao){
		this.dao = dao;
	}
	@Override
	public void run() {
		try{
			dao.update(AppHelper.config);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
}
