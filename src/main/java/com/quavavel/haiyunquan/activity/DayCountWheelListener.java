/*
 * Keeps the day wheel's range correct for February. On each change it rebuilds the day adapter as
 * 1 to 29 in leap years and 1 to 28 otherwise, and it leaves the range alone for other months.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;

import com.quavavel.haiyunquan.ui.wheel.NumericWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * 根据年份调整二月天数的时间轮监听器
 *
 */
class DayCountWheelListener implements OnWheelChangedListener {
    final Activity activity;
	private final WheelView yearWheel;
	private final int startYear;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	
	DayCountWheelListener(Activity cargopublishactivity,
			WheelView yearView, int startYear, WheelView monthView, WheelView dayView) {
        activity = cargopublishactivity;
		yearWheel = yearView;
		this.startYear = startYear;
		monthWheel = monthView;
		dayWheel = dayView;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// 判断闰年的情况，只处理二月
		int y = yearWheel.getCurrentItem() + startYear;// 得到当前年份
		int m = monthWheel.getCurrentItem() + 1;// 得到当前月
		boolean isRun = false;

		// A year divisible by 100 is a leap year only if it is also divisible by 400, so 1900 gets
		// 28 days and 2000 gets 29.
		if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0))
			isRun = true;
		else
			isRun = false;

		if (m == 2) {
			if (isRun)

				dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}

	}

}
