/*
 * Turns a posted message into a selection: msg.what becomes finalPosition, title_bottom_currIndex
 * resets to 0 and initData reloads the screen.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

class PositionHandler extends Handler{

	final MyFleetDetailActivity activity;
	PositionHandler(MyFleetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.finalPosition = msg.what;
		activity.title_bottom_currIndex = 0;
		activity.initData();
	}
}
