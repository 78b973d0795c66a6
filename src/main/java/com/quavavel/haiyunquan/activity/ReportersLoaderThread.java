/*
 * Loads the reporters for the cargo at position in CargoAllActivity. It stores the cargo id in
 * mReport_cargoId, fetches the list into mReporters and sends message 2 with position in arg1.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class ReportersLoaderThread extends Thread {

	final CargoAllActivity activity;
	int position;

	public ReportersLoaderThread(CargoAllActivity cargoAllActivity,
			int position) {
		this.activity = cargoAllActivity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.mReport_cargoId = activity.mEntities.get(position)
				.getCargo_id();
		activity.mReporters = ChartingApi
				.getCargoReports(activity.mReport_cargoId);

		Message message = new Message();
		// The message is sent even when getCargoReports returns null, so the handler must accept a
		// null mReporters.
		message.what = 2;
		message.arg1 = position;
		activity.mHandler.sendMessage(message);
	}
}
