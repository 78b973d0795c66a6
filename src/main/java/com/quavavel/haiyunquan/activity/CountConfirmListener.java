/*
 * Confirm button of the count wheel dialog: it writes the wheel's selected position, prefixed with
 * "+", into the cargo count field and closes the dialog.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * 数量选择对话框的确定监听器
 *
 */
class CountConfirmListener implements View.OnClickListener {
    final CargoPublishActivity activity;

	private final WheelView wheelView;
	private final Dialog dialog;

	CountConfirmListener(CargoPublishActivity activity, WheelView wheel,
			Dialog dialog) {
        this.activity = activity;
		wheelView = wheel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The item position is written, not a label, so position 3 becomes "+3".
		int i = wheelView.getCurrentItem();
        activity.met_cargo_count.setText("+" + i);
		dialog.dismiss();
	}
}
