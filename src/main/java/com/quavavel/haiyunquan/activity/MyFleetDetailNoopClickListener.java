/*
 * Dialog button handler whose onClick does nothing; the stored activity reference is never read.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

class MyFleetDetailNoopClickListener implements android.content.DialogInterface.OnClickListener {

	final MyFleetDetailActivity activity;

	MyFleetDetailNoopClickListener(MyFleetDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
