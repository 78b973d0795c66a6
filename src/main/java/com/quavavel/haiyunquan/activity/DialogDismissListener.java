/*
 * Cancel button listener that closes the dialog it was given at construction, whichever view it is
 * attached to.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消监听器
 *
 */
class DialogDismissListener implements View.OnClickListener {
    final CargoPublishActivity activity;
	private final Dialog dialog;

	DialogDismissListener(CargoPublishActivity cargopublishactivity, Dialog dialog1) {
        activity = cargopublishactivity;
        dialog = dialog1;
    }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
