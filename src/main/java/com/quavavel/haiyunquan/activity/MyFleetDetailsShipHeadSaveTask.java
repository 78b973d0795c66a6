package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.util.Base64;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.io.FileOutputStream;
import java.io.IOException;

class MyFleetDetailsShipHeadSaveTask implements Runnable {

	final MyFleetDetailsShipHead head;

	MyFleetDetailsShipHeadSaveTask(MyFleetDetailsShipHead head) {
		this.head = head;
	}

	/**
	 * Uploads the cropped photo. On success it also becomes the ship's local picture
	 * (shipPath + ShipId), which the detail page shows. The status goes to the handler as arg1 of
	 * what 1.
	 */
	public void run() {
		int result = ChartingApi.updateShipField(head.ShipId, "ImagePath", MyFleetDetailsShipHead.StringBase64);
		if (result == 0) {
			try {
				FileOutputStream out = new FileOutputStream(AppHelper.shipPath + head.ShipId);
				out.write(Base64.decode(MyFleetDetailsShipHead.StringBase64, Base64.DEFAULT));
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		head.handler.sendMessage(msg);
	}
}
