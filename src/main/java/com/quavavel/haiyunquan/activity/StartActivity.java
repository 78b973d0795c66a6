/*
 * Launch screen. When AppHelper.statusFlag is "1" it prepares the database, the storage paths and
 * the helpers, then lets onStart pick the next step from the first stored config row. If haslogin
 * is "0" it starts LoginThread, if another config exists it schedules the main task one second
 * later, and if no config exists it creates one. Handler messages then drive the flow: 1 opens
 * LoginActivity, 2 opens MainActivity, 3 and 5 start UserCheckThread, 4 starts LoginThread again,
 * and 6, 7 and 8 fall back to the delayed main task. When statusFlag is already "0", the screen
 * goes straight to MainActivity.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.map.HttpHelper;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ExpressionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends Activity implements Callback {

	/**
	 * Registered in onStart and unregistered in onStop, so it listens only while the screen is
	 * visible.
	 */
	BroadcastReceiver startReceiver = new StartCastReceiver(this);

	private Timer mTimer_start;

	private TimerTask mTimerTask_start_login, mTimerTask_start_main;

	/**
	 * Guards against scheduling mTimerTask_start_main twice, because java.util.Timer throws
	 * IllegalStateException when a task that is already scheduled is scheduled again.
	 */
	private boolean mMainScheduled;

	private ArrayList mConfigs;

	private Dao mDaoConfig;

	Handler mHandler;

	String mUserName, mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		AppHelper.initScreenSize(StartActivity.this);
		if (AppHelper.statusFlag.equals("1")) {
			DatabaseHelper.prepareDatabaseFile(this, 0);
			findViews();
			initVars();
			setListeners();
			// 已初始化: a later start goes straight to MainActivity, and HeartbeatTask pings
			AppHelper.statusFlag = "0";
		} else {
			Intent intent = new Intent();
			intent.setClass(StartActivity.this, MainActivity.class);
			startActivity(intent);
			// Calling finish inside onCreate makes the system skip onStart, so start() never runs
			// with the fields that initVars would have set.
			finish();
		}
	}

	public void findViews() {

	}

	public void setListeners() {

	}

	public void initVars() {
		HttpHelper.init(getApplicationContext());
		ExpressionManager.init(StartActivity.this);
		DatabaseHelper.init(StartActivity.this);
		AppHelper.initUpdatePath();
		AppHelper.initCargoPath();
		AppHelper.initShipPath();
		AppHelper.initDbPath();
		// If loading fails, mConfigs stays null and start() takes the no-config branch.
		try {
			mDaoConfig = DatabaseHelper.getDao(StartActivity.this,
					ConfigEntity.class);
			mConfigs = (ArrayList) mDaoConfig.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler = new Handler(this);
		mTimer_start = new Timer();
		mTimerTask_start_login = new StartTimeoutTask(this);
		mTimerTask_start_main = new StartRetryTask(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.registerAction(this, startReceiver, "com.quavavel.haiyunquan.startcast");
		// Runs every time the screen becomes visible, so each return to it repeats the config
		// check.
		start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(startReceiver);
	}

	public void start() {
		if (AppHelper.isExternalStorageMounted()) {
			AppHelper.initHeadPath();
			AppHelper.headPathReady = true;
		}
		// Only the first config row is used.
		if (null != mConfigs && mConfigs.size() > 0) {
			AppHelper.config = (ConfigEntity) mConfigs.get(0);
			if (!TextUtils.isEmpty(AppHelper.config.getTick())) {
				AppHelper.messageTick = AppHelper.config.getTick();
			}
			AppHelper.allCargoTime = AppHelper.config.getAll_time();
			AppHelper.collectCargoTime = AppHelper.config.getCollect_time();
			AppHelper.myCargoTime = AppHelper.config.getMy_time();
			AppHelper.myShipTime = AppHelper.config.getShip_my_time();
			mUserName = AppHelper.config.getUser_name();
			mPassword = AppHelper.config.getPassword();
			String temp_haslogin = AppHelper.config.getHaslogin();
			// A haslogin of "0" starts automatic login. sysId and the current user id are set from
			// the stored config before LoginThread starts.
			if (null != temp_haslogin && temp_haslogin.equals("0")) {
				AppHelper.autoLogin = true;
				AppHelper.headFileNames = AppHelper
						.listHeadFileNames(AppHelper.headPath);
				AppHelper.currentUser = new UserEntity();
				AppHelper.currentUser.setUser_id(AppHelper.config.getUser_id());
				AppHelper.sysId = AppHelper.config.getUser_id();
				new LoginThread(StartActivity.this).start();
			} else {
				AppHelper.headFileNames = AppHelper
						.listHeadFileNames(AppHelper.headPath);
				// Without an automatic login, the main task runs one second later, as long as
				// nothing else has scheduled it.
				scheduleMainTask();
			}
		} else {
			// The new row is created with has_message "1". AppHelper.config is then read back from
			// the database, so it holds the row as stored.
			ConfigEntity ce = new ConfigEntity();
			ce.setHas_message("1");
			AppHelper.headFileNames = AppHelper
					.listHeadFileNames(AppHelper.headPath);
			scheduleMainTask();
			try {
				mDaoConfig.create(ce);
				AppHelper.config = (ConfigEntity) mDaoConfig.queryForAll()
						.get(0);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private void scheduleMainTask() {
		if (!mMainScheduled) {
			mMainScheduled = true;
			// Fires once, 1000 ms after the first call. Later calls do nothing.
			mTimer_start.schedule(mTimerTask_start_main, 1000L);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			new LoginThread(StartActivity.this).start();
			break;
		case 6:
			AppHelper.showToast(this, "登录失败，请检查网络设置");
			scheduleMainTask();
			break;
		case 3:

			// Restores the stored sid into labelText and rebuilds the current user from the stored
			// id before checking the user.
			AppHelper.labelText=AppHelper.config.getSid();
			AppHelper.currentUser=new UserEntity();
			AppHelper.currentUser.setUser_id(AppHelper.config.getUser_id());
			new UserCheckThread(StartActivity.this).start();
			break;
		case 5:
			try {
				// Saves the sid, the authed state and online status "1" to the config row before
				// checking the user, and prints any SQL failure.
				AppHelper.config.setSid(AppHelper.labelText);
				AppHelper.config.setAuthed(AppHelper.currentUser.getAuthed());
				AppHelper.config.setOnline_status("1");
				mDaoConfig.update(AppHelper.config);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			new UserCheckThread(StartActivity.this).start();
			break;
		case 7:
			scheduleMainTask();
			break;
		case 1:

			Intent intent = new Intent();
			intent.setClass(StartActivity.this, LoginActivity.class);
			startActivity(intent);
			// The timer is cancelled before finishing, so a pending main task cannot fire
			// afterwards.
			mTimer_start.cancel();
			finish();
			break;
		case 8:
			AppHelper.showToast(this, "登录失败，请检查网络设置");
			scheduleMainTask();
			break;
		case 2:

			Intent it = new Intent();
			it.setClass(StartActivity.this, MainActivity.class);
			startActivity(it);
			// Same as case 1: the timer is cancelled so the delayed task cannot run after this
			// screen closes.
			mTimer_start.cancel();
			finish();
			break;
		}

		// Returning false lets the Handler also run its own handleMessage for every message.
		return false;
	}
}
