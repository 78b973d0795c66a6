/*
 * Maps a chosen state to a status code (0 to 1, 1 to 2, 2 to 0, and any other value to 0). It
 * sends that code with AppHelper.sysId through ChartingApi.setOnlineStatus. Only when the call
 * returns 0 does it post to activity.onlineHandler, with what 0 and arg1 set to the original
 * state.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class OnlineStatusRunnable implements Runnable {
	
	final ChatDetailActivity activity;
	
	private final int state;
	
	OnlineStatusRunnable(ChatDetailActivity activity, int state) {
		this.activity = activity;
		this.state = state;
	}

	public void run() {

		int status = 0;

		if (state == 0)
			status = 1;
		else if (state == 1)
			status = 2;
		else if (state == 2)
			status = 0;

		int v = ChartingApi.setOnlineStatus(AppHelper.sysId, new StringBuilder(String.valueOf(status)).toString());

		// On any non-zero return nothing is posted, so the shown status and the stored code stay
		// as they were.
		if (v == 0) {

			Message msg = new Message();
			msg.what = v;
			// arg1 carries the state, not the mapped code, because the handler uses it to index
			// the label array.
			msg.arg1 = state;
			activity.onlineHandler.sendMessage(msg);

		}
		
	}
	
}
