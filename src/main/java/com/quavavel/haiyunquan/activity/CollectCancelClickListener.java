/*
 * Handles the positive button of the cancel-follow dialog. Each click starts a CancelCollectTask
 * on a new thread with the stored row index, so the network call stays off the UI thread.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

/**
 * 确定/取消dialog监听器
 */
class CollectCancelClickListener implements DialogInterface.OnClickListener {
    final ShipCollectReceiver This;
    private final int index;

    CollectCancelClickListener(ShipCollectReceiver collectReceiver, int index) {
        This = collectReceiver;
        this.index = index;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new CancelCollectTask(this, index)).start();
	}
}
