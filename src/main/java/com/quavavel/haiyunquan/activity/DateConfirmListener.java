/*
 * Turns the three wheel positions into an unpadded year-month-day string and checks it against
 * today's date, built in the same format, with ShipAllSelectActivity.DateCompare. Only a date that
 * check accepts is written and closes the dialog. Any other date shows a toast and leaves the
 * dialog open so the user can pick again.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.Calendar;

/**
 * OK of ShipAllSelectActivity's date dialog: writes y-m-d into met_date when it is today or
 * later. Year index 0 is 2013, month and day index 0 are 1.
 */
class DateConfirmListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final Dialog dialog;

	DateConfirmListener(ShipAllSelectActivity activity, WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel, Dialog dialog) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Wheel positions map by fixed offsets, so year index 3, month index 0 and day index 8
		// give 2016-1-9.
		int year = yearWheel.getCurrentItem() + 2013;
		int month = monthWheel.getCurrentItem() + 1;
		int day = dayWheel.getCurrentItem() + 1;
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. No part is zero-padded, which matches the
		// format of the picked string.
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH);
		if (ShipAllSelectActivity.DateCompare(year + "-" + month + "-" + day, today)) {
			activity.met_date.setText(year + "-" + month + "-" + day);
			dialog.dismiss();
		} else {
			AppHelper.showToast(activity.getApplicationContext(), "您输入的时间不能小于当前时间");
		}
	}
}
