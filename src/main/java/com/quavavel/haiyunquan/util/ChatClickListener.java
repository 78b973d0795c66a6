/*
 * Turns a tap on a list row into a broadcast with action_type ask_chat and the row position,
 * leaving the work to the receiver of that action.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击某条信息时广播 ask_chat 请求
 */
class ChatClickListener implements AdapterView.OnItemClickListener{
	private final Context context;
	ChatClickListener(Context context){
		this.context = context;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		Intent intent = new Intent();
		intent.setAction("com.quavavel.haiyunquan.cargomycast");
		intent.putExtra("action_type", "ask_chat");
		// The position travels as a String, so receivers read it with getStringExtra and parse it.
		intent.putExtra("index", index+"");
		context.sendBroadcast(intent);
		
	}	
}
