/*
 * Refreshes the message list when the message broadcast arrives; an action_type of new_msg first
 * reloads through initVars.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver{

	final MessageActivity activity;
	MessageReceiver(MessageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quavavel.haiyunquan.messagecast")) {
			String actionType = intent.getStringExtra("action_type");

			if (actionType.equals("new_msg")) {
				activity.initVars();
			} 
			// Runs for every action_type on this action, not only for new_msg.
			activity.mAdapter.notifyDataSetChanged();
		}
	}
}
