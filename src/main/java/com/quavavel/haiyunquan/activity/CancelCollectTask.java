/*
 * Runs on a worker thread after the user confirms un-following a ship, reaching
 * ShipCollectActivity through the This fields of the listener and the receiver. It calls
 * ChartingApi.attentionShip with "1". On a result of 0 it records the ship id in the static cancel
 * list, removes the row and sets the static change flag.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * 取消关注
 */
class CancelCollectTask implements Runnable {
    final CollectCancelClickListener This;
    private final int index;

    CancelCollectTask(CollectCancelClickListener collectCancelClickListener, int index) {
        This = collectCancelClickListener;
        this.index = index;
    }

	@Override
	public void run() {
        int rc = ChartingApi.attentionShip(This.This.This.mEntities.get(index).getShip_id(), "1");
        if (rc == 0) {
            if (ShipCollectActivity.collectCancelShipIds == null) {
                ShipCollectActivity.collectCancelShipIds = new ArrayList<String>();
            }
            // The id is read before the remove below, because remove shifts later rows down and
            // index would then name a different ship.
            ShipCollectActivity.collectCancelShipIds.add(This.This.This.mEntities.get(index).getShip_id());
            This.This.This.mEntities.remove(index);
			
			ShipCollectActivity.hasNewCollectCancel = true;
		}
		// Sent on success and on failure alike, so the handler must read arg1 to tell 0 from an
		// error code.
		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = rc;
        This.This.This.mHandler.sendMessage(msg);
	}
}
