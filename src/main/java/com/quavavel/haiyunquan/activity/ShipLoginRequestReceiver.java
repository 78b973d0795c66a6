package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the "shipcast" broadcast: "to_login" (sent by a list row's map button while logged out)
 * asks the user to log in.
 */
class ShipLoginRequestReceiver extends BroadcastReceiver {
	final ShipActivity activity;

	ShipLoginRequestReceiver(ShipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quavavel.haiyunquan.shipcast")) {
			String actionType = intent.getStringExtra("action_type");
			if ("to_login".equals(actionType)) {
				activity.showToLogin(activity);
			}
		}
	}
}
