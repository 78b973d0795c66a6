/*
 * Background thread that marks the current user online ("1") through ChartingApi.setOnlineStatus.
 * On a 0 result it sets AppHelper.defaultZero to "1" and sends 7; on any other result it sends 8.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.currentUser;
import static com.quavavel.haiyunquan.util.AppHelper.defaultZero;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class UserCheckThread extends Thread {
	

	final StartActivity activity;

	UserCheckThread(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		if (ChartingApi.setOnlineStatus(currentUser.getUser_id(), "1") == 0) {
			
			defaultZero = "1";
			msg.what = 7;
			activity.mHandler.sendMessage(msg);
		} else {
			activity.mHandler.sendEmptyMessage(8);
		}
	}
}
