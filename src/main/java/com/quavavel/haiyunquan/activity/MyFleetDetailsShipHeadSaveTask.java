package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class MyFleetDetailsShipHeadSaveTask implements Runnable {

	final MyFleetDetailsShipHead head;

	MyFleetDetailsShipHeadSaveTask(MyFleetDetailsShipHead head) {
		this.head = head;
	}

	/**
	 * Uploads the cropped photo. The status goes to the handler as arg1 of what 1.
	 */
	public void run() {
		int result = ChartingApi.updateShipField(head.ShipId, "ImagePath", MyFleetDetailsShipHead.StringBase64);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		head.handler.sendMessage(msg);
	}
}
