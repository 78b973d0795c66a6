/*
 * Dismisses the Dialog it was built with when its view is clicked.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class HideDialogClickListener implements OnClickListener {
	
	final ChatDetailActivity activity;
	
	private final Dialog dialog;
	
	HideDialogClickListener(ChatDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
