/*
 * Broadcasts a tapped row's position with action_type owner_info under an action string chosen by
 * the creator, so one class serves receivers of different actions.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 船东信息行点击监听器
 */
class OwnerInfoClickListener implements AdapterView.OnItemClickListener{
	private final Context context;
	private final String action;
	OwnerInfoClickListener(String action, Context context){
		this.action = action;
		this.context = context;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		Intent intent = new Intent();
		intent.setAction(this.action);
		intent.putExtra("action_type", "owner_info");
		// Sent as a String, not an int.
		intent.putExtra("index", index+"");
		context.sendBroadcast(intent);
		
	}
}
