package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * Fetches the current user's info with a blocking call and hands it to userEntityHandler.
 */
class LoadUserInfoRunnable implements Runnable {
	
	final ChatDetailActivity activity;
	
	LoadUserInfoRunnable(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {

		UserEntity entity = ChartingApi.getMyInfo();

		Message msg = new Message();
		msg.obj = entity;
		activity.userEntityHandler.sendMessage(msg);
		
	}
	
}
