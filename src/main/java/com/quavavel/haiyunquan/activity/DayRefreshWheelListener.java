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
	private final int dayCount;
	
	DayRefreshWheelListener(CargoPublishActivity cargopublishactivity,
			WheelView yearView, WheelView monthView, WheelView dayView, int i) {
        activity = cargopublishactivity;
		yearWheel = yearView;
		monthWheel = monthView;
		dayWheel = dayView;
		dayCount = i;
	}

	/**
	 * dayCount is fixed when the listener is built. It is passed to setDay on every change of any
	 * wheel this listener is attached to.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 更新日期
		activity.setDay(yearWheel, monthWheel, dayWheel, dayCount);

	}

}
