/*
 * Refreshes the ReporterAdapter on the handler's looper thread when a message with what 0 arrives,
 * ignoring other codes.
 */
package com.quavavel.haiyunquan.util;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.adapter.ReporterAdapter;

/**
 *路演刷新器
 */
class AllCastRefreshHandler extends Handler{
	private final ReporterAdapter adapter;
	AllCastRefreshHandler(ReporterAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:{
			adapter.notifyDataSetChanged();
			break;
		}
		}
	}
}
