/*
 * Sends AppHelper.config's friend_type to the server and reports only failures to
 * SettingActivity.mHandler. A status of 0 posts nothing, so a successful save stays silent.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 保存好友可见设置到服务器; 9 (no answer) posts 2, any other failure posts 3.
 */
class FriendTypeCheckTask implements Runnable {

	final SettingActivity activity;

	FriendTypeCheckTask(SettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int state = ChartingApi.updateFriendType(AppHelper.config.getFriend_type());
		if (state == 9) {
			activity.mHandler.sendEmptyMessage(2);
		} else if (state != 0) {
			activity.mHandler.sendEmptyMessage(3);
		}
	}
}
