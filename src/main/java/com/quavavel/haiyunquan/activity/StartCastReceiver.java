/*
 * Broadcast receiver for StartActivity that reads the action of each received intent and compares
 * it with the startcast action string.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StartCastReceiver extends BroadcastReceiver {

	final StartActivity activity;

	StartCastReceiver(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.quavavel.haiyunquan.startcast")) {
		}
		
	}
}
