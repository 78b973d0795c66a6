package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * Stores the fetched messages in the shared AppHelper.cargoList and hands them to
 * handleNewMessages here, off the UI thread (it calls the server), then signals the handler with 1
 * for a non-empty list and 2 for null or empty.
 */
class MessageLoadTask implements Runnable{

	final MessageActivity activity;
	MessageLoadTask(MessageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppHelper.cargoList = ChartingApi.fetchMessages(activity,AppHelper.messageTick);
		if (AppHelper.cargoList != null && AppHelper.cargoList.size() > 0) {
			AppHelper.handleNewMessages(activity.mDaoConfig, activity.mDaoMessage, activity.mDaoUser, activity,
					AppHelper.cargoList);
			activity.mHandler.sendEmptyMessage(1);
		}else{
			activity.mHandler.sendEmptyMessage(2);
		}
	}
}
