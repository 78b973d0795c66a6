package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.NumericWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * Year wheel of ShipAllSelectActivity's date dialog: on a year change, February gets 29 or 28
 * days. The year wheel runs from 2013 (time_roll).
 */
class DaysInMonthWheelListener implements OnWheelChangedListener {
	final ShipAllSelectActivity activity;
	private final WheelView yearWheel;
	private final int currentYear;
	private final WheelView monthWheel;
	private final WheelView dayWheel;

	DaysInMonthWheelListener(ShipAllSelectActivity activity, WheelView yearWheel, int currentYear,
			WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.currentYear = currentYear;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int y = yearWheel.getCurrentItem() + 2013;
		int m = monthWheel.getCurrentItem() + 1;
		if (m == 2) {
			if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0))
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}
	}
}
