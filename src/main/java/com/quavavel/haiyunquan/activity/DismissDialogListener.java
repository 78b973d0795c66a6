package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of each ShipAllSelectActivity wheel dialog: closes it, nothing on the form changes.
 */
class DismissDialogListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final Dialog dialog;

	DismissDialogListener(ShipAllSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
