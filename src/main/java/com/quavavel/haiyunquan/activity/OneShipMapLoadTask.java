/*
 * Fetches the ship for activity.MMSINum into oneShipMapEntity and tells the handler the outcome:
 * what 1 when the result is null, what 0 otherwise.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class OneShipMapLoadTask implements Runnable {

	final OneShipMapActivity activity;

	OneShipMapLoadTask(OneShipMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.oneShipMapEntity = ChartingApi.getCharteringShip(activity.MMSINum);
		Message msg = new Message();
		if (activity.oneShipMapEntity == null) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		activity.handler.sendMessage(msg);
	}
}
