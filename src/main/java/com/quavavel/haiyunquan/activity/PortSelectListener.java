/*
 * Added to both wheels of the port or ship-type dialog, it rebuilds the stored value from both
 * current positions on every change. The field therefore holds the pair the wheels last showed,
 * which PortConfirmListener then reads on OK.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * Keeps ShipAllSelectActivity.mFreePort (port dialog) or mShipType (ship type dialog) at
 * "first-second" for the rows the two wheels show.
 */
class PortSelectListener implements OnWheelChangedListener {
	final ShipAllSelectActivity activity;
	private final boolean port;
	private final String[] names;
	private final WheelView firstWheel;
	private final String[][] options;
	private final WheelView secondWheel;

	PortSelectListener(ShipAllSelectActivity activity, boolean port, String[] names, WheelView firstWheel,
			String[][] options, WheelView secondWheel) {
		this.activity = activity;
		this.port = port;
		this.names = names;
		this.firstWheel = firstWheel;
		this.options = options;
		this.secondWheel = secondWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// names is indexed by the first wheel and options[first] by the second. With names
		// {"A","B"}, options[1] {"x","y"} and positions 1 and 0, the value is "B-x". The second
		// wheel's position must lie within options[first].
		String value = names[firstWheel.getCurrentItem()] + "-"
				+ options[firstWheel.getCurrentItem()][secondWheel.getCurrentItem()];
		if (port) {
			activity.mFreePort = value;
		} else {
			activity.mShipType = value;
		}
	}
}
