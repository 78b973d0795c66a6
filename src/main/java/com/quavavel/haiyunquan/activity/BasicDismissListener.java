/*
 * View click listener that only dismisses the AlertDialog it was built with; nothing on the
 * activity changes.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;

class BasicDismissListener implements View.OnClickListener{
	final MyFleetDetailActivity activity;
	private final AlertDialog dialog;
	BasicDismissListener(MyFleetDetailActivity activity,AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}	
}
