/*
 * Relays every change of the wheel it is added to into ShipAllSelectActivity.setDay. It passes all
 * three wheels and the year given at construction, so the day wheel can be rebuilt for the chosen
 * month. The old and new positions the wheel reports are ignored, and the wheels are read again
 * inside setDay.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * Month wheel of ShipAllSelectActivity's date dialog: rebuilds the day wheel for the month.
 */
class DateWheelChangeListener implements OnWheelChangedListener {
	final ShipAllSelectActivity activity;
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final int currentYear;

	DateWheelChangeListener(ShipAllSelectActivity activity, WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel, int currentYear) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.currentYear = currentYear;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.setDay(yearWheel, monthWheel, dayWheel, currentYear);
	}
}
