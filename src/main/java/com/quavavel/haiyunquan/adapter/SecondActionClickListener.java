/*
 * Each click starts a new thread that runs MessageSendTask with this listener, the row's message
 * and the handler, so repeated taps start repeated tasks.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Handler;
import android.view.View;

import com.quavavel.haiyunquan.entity.MessageEntity;

class SecondActionClickListener implements View.OnClickListener {
	
	final ChatAdapter owner;
	
	private final MessageEntity message;
	
	private final Handler handler;
	
	SecondActionClickListener(ChatAdapter owner, MessageEntity message, Handler handler) {
		this.owner = owner;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		new Thread(new MessageSendTask(this, message, handler)).start();
	}

}
