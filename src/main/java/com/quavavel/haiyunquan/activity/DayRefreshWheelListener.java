package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * 更新日期的监听器
 *
 */
class DayRefreshWheelListener implements OnWheelChangedListener {
    final CargoPublishActivity activity;
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final int currentYear;
	
	DayRefreshWheelListener(CargoPublishActivity activity,
			WheelView yearView, WheelView monthView, WheelView dayView, int currentYear) {
        this.activity = activity;
		yearWheel = yearView;
		monthWheel = monthView;
		dayWheel = dayView;
		this.currentYear = currentYear;
	}

	/**
	 * currentYear is fixed when the listener is built. It is passed to setDay on every change of any
	 * wheel this listener is attached to.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 更新日期
		activity.setDay(yearWheel, monthWheel, dayWheel, currentYear);

	}

}
