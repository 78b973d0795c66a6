/*
 * Dialog click listener whose onClick is empty, so a click on its button changes none of the
 * activity's basic values.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

class IgnoreBasicDialogListener implements DialogInterface.OnClickListener{

	final MyFleetDetailActivity activity;
	IgnoreBasicDialogListener(MyFleetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
