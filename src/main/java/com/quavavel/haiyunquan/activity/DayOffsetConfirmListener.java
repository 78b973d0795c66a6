package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * OK of the 0..15 day wheel: writes "+" and the wheel position into met_day (the search strips the
 * '+').
 */
class DayOffsetConfirmListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final WheelView wheelView;
	private final Dialog dialog;

	DayOffsetConfirmListener(ShipAllSelectActivity activity, WheelView wheel, Dialog dialog) {
		this.activity = activity;
		this.wheelView = wheel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.met_day.setText("+" + wheelView.getCurrentItem());
		dialog.dismiss();
	}
}
