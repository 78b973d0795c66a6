/*
 * Each click starts a new thread that runs ActionRunnable with this row's message and handler, so
 * repeated taps send repeated requests.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Handler;
import android.view.View;

import com.quavavel.haiyunquan.entity.MessageEntity;

class ActionClickListener implements View.OnClickListener {
	
	final ChatAdapter owner;
	
	private final MessageEntity message;
	
	private final Handler handler;
	
	ActionClickListener(ChatAdapter owner, MessageEntity message, Handler handler) {
		this.owner = owner;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		new Thread(new ActionRunnable(this, message, handler)).start();
	}

}
