package com.quavavel.haiyunquan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavavel.haiyunquan.R;

class CargoLogoutClickListener implements DialogInterface.OnClickListener {

	final CargoActivity activity;
	private final Context context;

	CargoLogoutClickListener(CargoActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Resets the tab to "all", opens login, then broadcasts action_type "finish" on the maincast
	 * action.
	 */
	public void onClick(DialogInterface dialog, int which) {

		activity.mRadioCargoTabs.check(R.id.radioButton_cargo_all);

		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);

		Intent intent2 = new Intent();
		intent2.setAction("com.quavavel.haiyunquan.maincast");
		intent2.putExtra("action_type", "finish");
		activity.sendBroadcast(intent2);
	}
}
