/*
 * Caches the ship image from ImagePath under the name ShipId plus "_300", then sends what 0 to the
 * head's handler, which reloads the picture from that cached file.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class MyFleetDetailsShipHeadImageTask implements Runnable {

	final MyFleetDetailsShipHead head;

	MyFleetDetailsShipHeadImageTask(MyFleetDetailsShipHead head) {
		this.head = head;
	}

	public void run() {
		AppHelper.cacheShipImage(head.ImagePath, head.ShipId + "_300");
		Message msg = new Message();
		msg.what = 0;
		head.handler.sendMessage(msg);
	}
}
