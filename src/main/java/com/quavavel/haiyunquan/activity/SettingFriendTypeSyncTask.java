/*
 * Fetches the current user's profile. When its friend_type differs from the one in
 * AppHelper.config, it copies the new value there and sends message 1 to the settings handler. No
 * message is sent when nothing changed or the fetch came back empty.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

class SettingFriendTypeSyncTask implements Runnable {

	final SettingActivity activity;

	SettingFriendTypeSyncTask(SettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ArrayList<UserEntity> mList = ChartingApi.getUserInfo(AppHelper.currentUser.getUser_id());
		if (mList != null && mList.size() > 0) {
			if (!AppHelper.config.getFriend_type().equals(mList.get(0).getFriend_type())) {
				AppHelper.config.setFriend_type(mList.get(0).getFriend_type());
				activity.mHandler.sendEmptyMessage(1);
			}
		}
	}
}
