package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * Area (port) or category (ship type) wheel of ShipAllSelectActivity: reloads the second wheel with the chosen row's entries and
 * moves it to its first entry.
 */
class PortRegionWheelListener implements OnWheelChangedListener {
	final ShipAllSelectActivity activity;
	private final WheelView secondWheel;
	private final String[][] options;

	PortRegionWheelListener(ShipAllSelectActivity activity, WheelView secondWheel, String[][] options) {
		this.activity = activity;
		this.secondWheel = secondWheel;
		this.options = options;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		secondWheel.setAdapter(new ArrayWheelAdapter(options[newValue]));
		secondWheel.setCurrentItem(0);
	}
}
