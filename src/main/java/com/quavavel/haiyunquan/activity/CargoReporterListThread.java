/*
 * Loads the report recipients of one listed cargo into mReporters off the UI thread, then posts
 * message 2. The index arrives as text and is parsed when the thread is built.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 获取抄送人列表线程
 *
 */
class CargoReporterListThread extends Thread {
    final CargoMyActivity activity;
	int index;

	public CargoReporterListThread(CargoMyActivity activity, String indexText) {
        this.activity = activity;
		index = Integer.parseInt(indexText);
	}

	@Override
	public void run() {

		activity.mReporters = ChartingApi
				.getCargoReports((activity.mEntities
						.get(index)).getCargo_id());
		Message msg = new Message();
		msg.what = 2;
		activity.mHandler.sendMessage(msg);
	}

}
