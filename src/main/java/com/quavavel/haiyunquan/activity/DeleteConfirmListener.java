/*
 * Positive button of the delete confirmation: it starts a CargoDeleteThread on the receiver's
 * activity for the list position captured when the dialog was built.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

/**
 * 删除货盘的对话框监听器
 *
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CargoMyReceiver receiver;
	private final int position;
	
	DeleteConfirmListener(CargoMyReceiver cargoMyReceiver, int position) {
        receiver = cargoMyReceiver;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CargoDeleteThread cargodeletethread = new CargoDeleteThread(
                receiver.activity, position);
		cargodeletethread.start();
	}
}
