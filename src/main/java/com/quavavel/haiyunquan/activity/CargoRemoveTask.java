/*
 * Runnable that passes the cargo id of the activity's selected item, mItemCargo, to
 * ChartingApi.setAsk and ignores the result.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

class CargoRemoveTask implements Runnable {
	final CargoAllReceiver holder;

	CargoRemoveTask(CargoAllReceiver holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		ChartingApi.setAsk(holder.activity.mItemCargo.getCargo_id());
	}
}
