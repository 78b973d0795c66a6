/*
 * When run, pushes AppHelper.config to its table with dao.update; errors are printed, and the
 * caller sees nothing.
 */
package com.quavavel.haiyunquan.util;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 用户资料同步
 */
class UserSyncTask implements Runnable{

	private final Dao dao;
	
	UserSyncTask(Dao dao){
		this.dao = dao;
	}
	
	@Override
	public void run() {
		try {
			dao.update(AppHelper.config);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
