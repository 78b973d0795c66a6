package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the ship type wheel dialog: copies mShipType into met_type and closes the dialog. The "全部" row (its first
 * part may carry a trailing space) is written as the plain "全部" the search click skips.
 */
class ShipTypeConfirmListener implements View.OnClickListener {
	final ShipAllSelectActivity activity;
	private final Dialog dialog;

	ShipTypeConfirmListener(ShipAllSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.mShipType.endsWith("-全部")) {
			activity.met_type.setText("全部");
		} else {
			activity.met_type.setText(activity.mShipType);
		}
		dialog.dismiss();
	}
}
