package com.quavavel.haiyunquan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavavel.haiyunquan.R;

/**
 * "登录" on ShipActivity's login prompt: back to the "all" tab, open login, then broadcast
 * action_type "finish" on the maincast action.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final ShipActivity activity;
	private final Context context;

	LogoutConfirmListener(ShipActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mRadioShipTabs.check(R.id.radioButton_ship_all);

		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);

		Intent intent2 = new Intent();
		intent2.setAction("com.quavavel.haiyunquan.maincast");
		intent2.putExtra("action_type", "finish");
		activity.sendBroadcast(intent2);
	}
}
