/*
 * TimerTask that sends what=1 to StartActivity's handler when it fires, moving the work off the
 * timer thread onto the handler's thread.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import java.util.TimerTask;

class StartTimeoutTask extends TimerTask {
	
	final StartActivity activity;

	StartTimeoutTask(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.mHandler.sendMessage(msg);
	}
}
