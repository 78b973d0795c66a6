/*
 * Handles a dialog button press in a logout flow. The constructor only stores its four arguments
 * for onClick, which resets the tab group, starts a new screen from the given context and
 * broadcasts through the stored activity.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;

class CargoLogoutClickListener implements DialogInterface.OnClickListener {

	final Activity activity;
	private final RadioGroup tabs;
	/**
	 * View id passed to RadioGroup.check, so it should be the id of a button inside tabs.
	 */
	private final int allButton;
	private final Context context;

	CargoLogoutClickListener(Activity activity, RadioGroup tabs, int allButton, Context context) {
		this.activity = activity;
		this.tabs = tabs;
		this.allButton = allButton;
		this.context = context;
	}

	/**
	 * Resets the tab to "all" (of CargoActivity or ShipActivity), opens login, then broadcasts
	 * action_type "finish" on the maincast action.
	 */
	public void onClick(DialogInterface dialog, int which) {

		tabs.check(allButton);

		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);

		Intent intent2 = new Intent();
		intent2.setAction("com.quavavel.haiyunquan.maincast");
		intent2.putExtra("action_type", "finish");
		// Login is started before this broadcast goes out.
		activity.sendBroadcast(intent2);
	}
}
