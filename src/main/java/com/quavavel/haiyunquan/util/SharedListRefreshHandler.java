/*
 * Refreshes the shared list's adapter on the handler's thread for message code 0 and ignores any
 * other code.
 */
package com.quavavel.haiyunquan.util;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.adapter.ReporterAdapter;

/**
 * 路演回顾分享列表刷新处理器
 */
class SharedListRefreshHandler extends Handler{
	private final ReporterAdapter adapter;
	SharedListRefreshHandler(ReporterAdapter adapter){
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
