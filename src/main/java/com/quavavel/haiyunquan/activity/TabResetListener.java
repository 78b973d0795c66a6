package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;
import android.widget.RadioGroup;

/**
 * "取消" on the login prompt of ShipActivity or CargoActivity: the collect/my button the user
 * tapped stays unchecked, "all" is checked again, where the shown tab still is.
 */
class TabResetListener implements DialogInterface.OnClickListener {
	private final RadioGroup tabs;
	private final int allButton;

	TabResetListener(RadioGroup tabs, int allButton) {
		this.tabs = tabs;
		this.allButton = allButton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tabs.check(allButton);
	}
}
