/*
 * Handles the confirm button for cancelling free status. Each click starts UpdateTimeTask on a new
 * thread to call the server.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

/**
 * 确认取消待揽货
 */
class UnsetFreeClickListener implements DialogInterface.OnClickListener {
    final ShipMyReceiver This;

    UnsetFreeClickListener(ShipMyReceiver shipMyReceiver) {
        This = shipMyReceiver;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new UpdateTimeTask(this)).start();
	}
}
