/*
 * Sends the given UserEntity through ChartingApi.saveMyInfo and waits for the status on the
 * calling thread. It then posts that status as what, with the same entity as obj, to
 * activity.SaveMyInfoHandler, which reads the saved values back from obj.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

class SaveInfoRunnable implements Runnable {
	
	final ChatDetailActivity activity;
	
	private final UserEntity entity;
	
	SaveInfoRunnable(ChatDetailActivity activity, UserEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	public void run() {
		int status = ChartingApi.saveMyInfo(entity);
		Message msg = new Message();
		msg.what = status;
		msg.obj = entity;
		activity.SaveMyInfoHandler.sendMessage(msg);
	}
	
}
