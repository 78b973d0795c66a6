package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel (port) button of a ShipAllSelectActivity wheel dialog: closes it, nothing on the form changes.
 */
class CloseDialogListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final Dialog dialog;

	CloseDialogListener(ShipAllSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
