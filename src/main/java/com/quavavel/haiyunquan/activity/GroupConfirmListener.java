/*
 * Confirm button for the group picker: copies the selected group's name into met_group and closes
 * the dialog; with no selection the dialog stays open.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

class GroupConfirmListener implements View.OnClickListener {
	private final Dialog dialog;
	final ShipMySelectActivity activity;

	GroupConfirmListener(ShipMySelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.mSelectGroup != null) {
			activity.met_group.setText(activity.mSelectGroup.getGroup_name());
			dialog.dismiss();
		}
	}
}
