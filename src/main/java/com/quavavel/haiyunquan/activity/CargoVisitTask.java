/*
 * Sends an ask request for mItemCargo's cargo id and ignores the result, reading mItemCargo when
 * it runs rather than when it was created.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

class CargoVisitTask implements Runnable {

	final CargoActionReceiver receiver;

	CargoVisitTask(CargoActionReceiver cargoActionReceiver) {
		this.receiver = cargoActionReceiver;
	}

	@Override
	public void run() {
		ChartingApi.setAsk(receiver.activity.mItemCargo.getCargo_id());
	}
}
