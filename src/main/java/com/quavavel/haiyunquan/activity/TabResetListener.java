package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

import com.quavavel.haiyunquan.R;

/**
 * "取消" on ShipActivity's login prompt: the checked tab button goes back to "all", where the
 * shown tab still is.
 */
class TabResetListener implements DialogInterface.OnClickListener {
	final ShipActivity activity;

	TabResetListener(ShipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mRadioShipTabs.check(R.id.radioButton_ship_all);
	}
}
