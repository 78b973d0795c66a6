/*
 * Broadcasts a tapped row's position, as a String, under the cargoallcast action with action_type
 * report_info, leaving the handling to the receiver.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 路演回顾监听器
 */
class ReportClickListener implements AdapterView.OnItemClickListener{
	private final Context context;
	ReportClickListener(Context context){
		this.context = context;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		Intent intent = new Intent();
		intent.setAction("com.quavavel.haiyunquan.cargoallcast");
		intent.putExtra("action_type", "report_info");
		intent.putExtra("index", index+"");
		context.sendBroadcast(intent);
		
	}
}
