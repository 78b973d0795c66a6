/*
 * Dialog button handler that closes the stored MyFleetDetailActivity whatever button was pressed,
 * since which is ignored.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

class MyFleetDetailFinishClickListener implements android.content.DialogInterface.OnClickListener {

	final MyFleetDetailActivity activity;

	MyFleetDetailFinishClickListener(MyFleetDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
