/*
 * Background thread that logs in through ChartingApi with the activity's stored user name and
 * password, then sends what=5 to the handler when the call returns 0 and what=6 for any other
 * result.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class LoginThread extends Thread {

	final StartActivity activity;

	LoginThread(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		int result = ChartingApi.login(activity.mUserName, activity.mPassword);
		if (result == 0) {
			Message msg = new Message();
			msg.what = 5;
			activity.mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 6;
			activity.mHandler.sendMessage(msg);
		}
	}
}
