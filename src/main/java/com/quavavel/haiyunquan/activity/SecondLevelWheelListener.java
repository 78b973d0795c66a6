/*
 * Links the two wheels of a two-level picker: when the first wheel moves, the second gets the
 * option row at the new position.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * 二级联动监听器
 *
 */
class SecondLevelWheelListener implements OnWheelChangedListener {
    final CargoPublishActivity activity;
	private final WheelView wheelView;
	private final String[][] options;

	SecondLevelWheelListener(CargoPublishActivity activity,
			WheelView secondWheel, String[][] secondLevelOptions) {
        this.activity = activity;
		wheelView = secondWheel;
		options = secondLevelOptions;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		wheelView.setAdapter(new ArrayWheelAdapter(
				options[newValue]));
		// Resetting to 0 keeps the second wheel's position inside the new row, which may be
		// shorter than the old one.
		wheelView.setCurrentItem(0);

	}
}
