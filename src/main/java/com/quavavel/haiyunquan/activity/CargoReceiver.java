/*
 * Reacts to the cargo broadcast action while bound to a CargoActivity. An action_type of
 * show_dialog calls showToLogin, and new_cargo selects the all-cargo radio button and switches the
 * tab host to the "all" tab.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavavel.haiyunquan.R;

class CargoReceiver extends BroadcastReceiver{
	final CargoActivity activity;
	CargoReceiver(CargoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quavavel.haiyunquan.cargocast")) {
			String actionType = intent.getStringExtra("action_type");
			
			if (actionType.equals("show_dialog")) {
				activity.showToLogin(activity);
			} 
			
			if (actionType.equals("new_cargo")) {
				activity.mRadioCargoTabs.check(R.id.radioButton_cargo_all);
				activity.mTabHost.setCurrentTabByTag("all");
			}
		}
	}
}
