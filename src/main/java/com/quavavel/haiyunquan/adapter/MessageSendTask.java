/*
 * Calls ChartingApi.replyFriend with the entity's ext value and "0" on a background thread, then
 * posts the returned int unchanged as the Handler message what.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Handler;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

class MessageSendTask implements Runnable {
   private final Handler handler;
   private final MessageEntity entity;
	
	MessageSendTask(SecondActionClickListener sac, MessageEntity entity,Handler handler) {
		this.entity = entity;
		this.handler = handler;

	}
	
	public void run() {
		int temp = ChartingApi.replyFriend(entity.getExt(), "0");
		handler.sendEmptyMessage(temp);
	}
}
