/*
 * Passes the clicked list row index to the activity's handlerChange as msg.what, then dismisses
 * the dialog that holds the list.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class OperationsItemClickListener implements AdapterView.OnItemClickListener{
	
	final MyFleetDetailActivity activity;
	private final AlertDialog dialog;
	OperationsItemClickListener(MyFleetDetailActivity activity, AlertDialog builder){
		this.activity = activity;
		dialog = builder;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Message msg = new Message();
		msg.what = position;
		activity.handlerChange.sendMessage(msg);
		// Dismissal comes after the send, so the choice is already queued when the dialog goes
		// away.
		dialog.dismiss();
	}
}
