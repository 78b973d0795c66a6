package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;

/**
 * Search by the form's fields or by ship name. Runs page 1 of ShipAllSelectActivity.mQueryEntiy into mShips. On success the query replaces
 * the stored one of type "all" (ShipAllActivity restores it) and the handler gets 0; on failure 1.
 */
class ShipQuerySaveTask implements Runnable {
	final ShipAllSelectActivity activity;

	ShipQuerySaveTask(ShipAllSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ShipAllSelectActivity.mShips = ChartingApi.getShipsByQuery("1", ShipAllSelectActivity.mQueryEntiy);
		if (ShipAllSelectActivity.mShips == null) {
			activity.mHandler.sendEmptyMessage(1);
			return;
		}
		try {
			activity.mDaoQuery.executeRaw("delete from ship_query where type='all'");
			ShipAllSelectActivity.mQueryEntiy.setType("all");
			activity.mDaoQuery.create(ShipAllSelectActivity.mQueryEntiy);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		activity.mHandler.sendEmptyMessage(0);
	}
}
