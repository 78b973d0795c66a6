package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * Loads one page of the all-ships list off the UI thread. With a query set on the select screen,
 * the page is asked for with that query. The handler gets 0 (page in mBufferEntities), 1 (failed)
 * or 2 (no more ships; hasMore is cleared first).
 */
class ShipAllFetchTask implements Runnable {
	final ShipAllActivity activity;
	private final String page;

	ShipAllFetchTask(ShipAllActivity activity, String page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		ArrayList<ShipEntity> ships;
		if (ShipAllSelectActivity.mQueryEntiy != null) {
			ships = ChartingApi.getShipsByQuery(page, ShipAllSelectActivity.mQueryEntiy);
		} else {
			ships = ChartingApi.getAllShipList(page);
		}
		if (ships == null) {
			activity.mHandler.sendEmptyMessage(1);
		} else if (ships.size() == 0) {
			activity.hasMore = false;
			activity.mHandler.sendEmptyMessage(2);
		} else {
			if (activity.mEntities == null) {
				activity.mEntities = new ArrayList<ShipEntity>();
			}
			activity.mBufferEntities = ships;
			activity.mHandler.sendEmptyMessage(0);
		}
	}
}
