package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * Follows the ship of a row of the all list. On rc 0 the row is marked followed; the handler gets
 * 7 with arg1 = rc.
 */
class ShipAllCollectTask implements Runnable {
	final ShipAllActivity activity;
	private final int index;

	ShipAllCollectTask(ShipAllActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		int rc = ChartingApi.attentionShip(activity.mEntities.get(index).getShip_id(), null);
		if (rc == 0) {
			activity.mEntities.get(index).setIs_attention("1");
		}
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = rc;
		activity.mHandler.sendMessage(msg);
	}
}
