/*
 * On a message with what 0, shows the label activity.mtv_array[arg1]. It stores a status code
 * derived from arg1 in AppHelper.defaultZero as a string and sets ContactsActivity.updateOnline to
 * true. Other messages are ignored.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class OnlineStatusHandler extends Handler {

	final ChatDetailActivity activity;
	
	OnlineStatusHandler(ChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {

			int status = 0;

			// The mapping is arg1 0 to 1, 1 to 2, 2 to 1, and any other value keeps 0. For
			// example, arg1 1 stores "2".
			if (msg.arg1 == 0)
				status = 1;
			else if (msg.arg1 == 1)
				status = 2;
			else if (msg.arg1 == 2)
				status = 1;

			// arg1 is used directly as an index, so it must be a valid position in mtv_array.
			activity.mtv_chat_detail_online.setText(activity.mtv_array[msg.arg1]);
			AppHelper.defaultZero = new StringBuilder(String.valueOf(status)).toString();

			ContactsActivity.updateOnline = true;

		}

	}
	
}
