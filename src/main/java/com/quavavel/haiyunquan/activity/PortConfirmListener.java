package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the port wheel dialog: copies mFreePort into met_port and closes the dialog. The "全部" row (its first
 * part may carry a trailing space) is written as the plain "全部" the search click skips.
 */
class PortConfirmListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final Dialog dialog;

	PortConfirmListener(ShipAllSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.mFreePort.endsWith("-全部")) {
			activity.met_port.setText("全部");
		} else {
			activity.met_port.setText(activity.mFreePort);
		}
		dialog.dismiss();
	}
}
