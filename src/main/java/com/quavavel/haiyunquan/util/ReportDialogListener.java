/*
 * Sends the list position given at construction, as a String, in a report_action broadcast under
 * the cargoallcast action when the dialog is clicked.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 弹出框点击监听器，广播 report_action
 */
class ReportDialogListener implements DialogInterface.OnClickListener{
    private final int position;
    private final Context context;
    ReportDialogListener(int position, Context context){
    	this.position = position;
    	this.context = context;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button sends it, because which is not read.
		Intent intent = new Intent();
		intent.setAction("com.quavavel.haiyunquan.cargoallcast");
		intent.putExtra("action_type", "report_action");
		intent.putExtra("index", this.position+"");
		context.sendBroadcast(intent);		
	}
}
