/*
 * For the collected-cargo screen, fetches the reporters of the cargo at the given index off the UI
 * thread. It keeps that cargo's id in mReport_cargoId and the list in mReporters, then posts
 * message 2 with the index in arg1.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 获取货盘回报人列表的线程
 *
 */
class CargoReporterThread extends Thread {
    final CargoCollectActivity activity;
	int index;

	public CargoReporterThread(CargoCollectActivity activity, int index) {
        this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.mReport_cargoId = activity.mEntities.get(index)
				.getCargo_id();
		activity.mReporters = ChartingApi
				.getCargoReports(activity.mReport_cargoId);
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = index;
		activity.mHandler.sendMessage(msg);
	}
}
