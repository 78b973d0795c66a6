/*
 * Updates ShipMySelectActivity.mSelectGroup as the wheel turns. A position below mGroups.size()
 * picks that group; any higher position clears the selection, so with 2 groups position 2 yields
 * null.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

class SelectGroupWheelListener implements OnWheelChangedListener {
	final ShipMySelectActivity activity;

	SelectGroupWheelListener(ShipMySelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue < activity.mGroups.size()) {
			activity.mSelectGroup = activity.mGroups.get(newValue);
		} else {
			activity.mSelectGroup = null;
		}
	}
}
