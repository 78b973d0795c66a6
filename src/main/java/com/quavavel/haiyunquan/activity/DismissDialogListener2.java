/*
 * Click listener that only dismisses the dialog passed to its constructor; onClick never reads the
 * stored activity reference.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
	private final Dialog dialog;
	final Activity activity;

	DismissDialogListener2(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
