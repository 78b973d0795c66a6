/*
 * Keeps ShipMyActivity.mSelectGroup in step with the wheel position. An index inside mGroups
 * selects that group; an index at or past its size clears the selection, so with 3 groups position
 * 3 gives null.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

class GroupWheelListener implements OnWheelChangedListener {
	final ShipMyActivity activity;

	GroupWheelListener(ShipMyActivity activity) {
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
