/*
 * Redraws the owner list when code 0 arrives, running notifyDataSetChanged on the handler's looper
 * thread; other codes are ignored.
 */
package com.quavavel.haiyunquan.util;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.adapter.ReporterAdapter;

/**
 *船东数据列表刷新处理器
 */
class OwnerListRefreshHandler extends Handler{
	private final ReporterAdapter adapter;
	OwnerListRefreshHandler(ReporterAdapter adapter){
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
