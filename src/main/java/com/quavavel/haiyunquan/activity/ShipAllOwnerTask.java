package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * Fetches the owners of a row's ship for the all list: 3 when none came back, 4 otherwise.
 */
class ShipAllOwnerTask implements Runnable {
	final ShipAllActivity activity;
	private final int index;

	ShipAllOwnerTask(ShipAllActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.mOwners = ChartingApi.getShipUsers(activity.mEntities.get(index).getShip_id());
		if (activity.mOwners == null) {
			activity.mHandler.sendEmptyMessage(3);
		} else {
			activity.mHandler.sendEmptyMessage(4);
		}
	}
}
