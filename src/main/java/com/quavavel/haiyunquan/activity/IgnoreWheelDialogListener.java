/*
 * Dialog click listener whose onClick is empty, so a click on its button keeps none of the wheel
 * choice.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

class IgnoreWheelDialogListener implements DialogInterface.OnClickListener{

	final MyFleetDetailActivity activity;
	IgnoreWheelDialogListener(MyFleetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
