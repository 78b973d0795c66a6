package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

import com.quavavel.haiyunquan.R;

/**
 * "取消" of the login prompt: the collect/my button the user tapped stays unchecked, "all" is
 * checked again.
 */
class CargoTabResetListener implements DialogInterface.OnClickListener {

	final CargoActivity activity;

	CargoTabResetListener(CargoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.mRadioCargoTabs.check(R.id.radioButton_cargo_all);
	}
}
