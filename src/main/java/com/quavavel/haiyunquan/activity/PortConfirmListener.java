package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * OK of the port (or ship type) wheel dialog: copies mFreePort into met_port (or mShipType into
 * met_type) and closes the dialog. The "全部" row (its first part may carry a trailing space) is
 * written as the plain "全部" the search click skips.
 */
class PortConfirmListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final boolean port;
	private final Dialog dialog;

	PortConfirmListener(ShipAllSelectActivity activity, boolean port, Dialog dialog) {
		this.activity = activity;
		this.port = port;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String value = port ? activity.mFreePort : activity.mShipType;
		EditText field = port ? activity.met_port : activity.met_type;
		if (value.endsWith("-全部")) {
			field.setText("全部");
		} else {
			field.setText(value);
		}
		dialog.dismiss();
	}
}
