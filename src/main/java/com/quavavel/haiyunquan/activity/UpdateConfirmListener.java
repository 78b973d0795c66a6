/*
 * Handles the confirm button of an update prompt. It builds and shows a dialog holding
 * activity.layout, stores it in activity.downloadDialog, and then starts activity.updateThread.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class UpdateConfirmListener implements OnClickListener {

	final AboutActivity activity;

	UpdateConfirmListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(activity.layout);
		// The dialog is stored on the activity before the thread starts, so it is already set when
		// updateThread begins.
		activity.downloadDialog = builder.create();
		activity.downloadDialog.show();

		// A Java Thread can be started only once, so a second confirm on the same activity would
		// throw IllegalThreadStateException.
		activity.updateThread.start();

	}

}
