package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel (ship type) button of a ShipAllSelectActivity wheel dialog: closes it, nothing on the form changes.
 */
class CancelDialogListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final Dialog dialog;

	CancelDialogListener(ShipAllSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
