/*
 * Handles a tap on a message's resend control. It swaps the status icon for a loading animation on
 * the calling thread, then runs MessageResendTask on a new thread that reports back through the
 * given Handler.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Handler;
import android.view.View;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.MessageEntity;

class MessageResendListener implements View.OnClickListener {
	
	final ChatAdapter outer;
	private final Handler handler;
	private final MessageEntity entity;
	private final MessageViews views;
	MessageResendListener(ChatAdapter ca, MessageViews views, MessageEntity entity, Handler handler) {
		this.outer = ca;
		this.views = views;
		this.entity = entity;
		this.handler = handler;
	}

	
	public void onClick(View v) {
		views.statusImage.setVisibility(View.GONE);
		views.loadingView.setGifImage(R.drawable.loading);
		views.loadingView.setVisibility(View.VISIBLE);
		new Thread(new MessageResendTask(this, entity,handler)).start();
	}

}
