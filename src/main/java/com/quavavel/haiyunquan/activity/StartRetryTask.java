/*
 * TimerTask that sends what=2 to StartActivity's handler each time it fires, so the handler's
 * thread, not the timer thread, does the work.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import java.util.TimerTask;

class StartRetryTask extends TimerTask {
	
	final StartActivity activity;

	StartRetryTask(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		activity.mHandler.sendMessage(msg);
	}
}
