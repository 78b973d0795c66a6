package com.quavavel.haiyunquan.receiver;

import android.content.Context;

/**
 * Fetches and stores the new messages the push service announced.
 */
class MessageFetchTask implements Runnable {

	final Context context;

	MessageFetchTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// one fetch at a time (the receiver stands in the manifest and is registered by
		// MainActivity too): the next asks from the tick the last one stored
		synchronized (PushReceiver.class) {
			PushReceiver.fetch(context);
		}
	}
}
