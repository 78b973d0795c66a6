/*
 * Dismisses the AlertDialog it was given when its view is clicked. The stored activity is not used
 * by the click.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener2 implements OnClickListener {
	
	final ChatDetailActivity activity;
	
	private final AlertDialog dialog;
	
	DismissDialogClickListener2(ChatDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
