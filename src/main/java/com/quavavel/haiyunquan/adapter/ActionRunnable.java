/*
 * Sends a friend reply with the message's ext value and the answer "1" on a worker thread, then
 * posts the returned status as the what of an empty message so that the handler's thread deals
 * with the result.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Handler;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

class ActionRunnable implements Runnable {
	
	final ActionClickListener clickListener;
	
	private final MessageEntity message;
	
	private final Handler handler;
	
	ActionRunnable(ActionClickListener clickListener, MessageEntity message, Handler handler) {
		this.clickListener = clickListener;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		int status = ChartingApi.replyFriend(message.getExt(), "1");
		handler.sendEmptyMessage(status);
	}

}
