package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * Keeps ShipAllSelectActivity.mFreePort at "first-second" for the rows the two wheels show.
 */
class PortSelectListener implements OnWheelChangedListener {
	final ShipAllSelectActivity activity;
	private final String[] names;
	private final WheelView firstWheel;
	private final String[][] options;
	private final WheelView secondWheel;

	PortSelectListener(ShipAllSelectActivity activity, String[] names, WheelView firstWheel,
			String[][] options, WheelView secondWheel) {
		this.activity = activity;
		this.names = names;
		this.firstWheel = firstWheel;
		this.options = options;
		this.secondWheel = secondWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.mFreePort = names[firstWheel.getCurrentItem()] + "-"
				+ options[firstWheel.getCurrentItem()][secondWheel.getCurrentItem()];
	}
}
