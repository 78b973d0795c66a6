package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * Fetches the profile of an owner picked in the all list's owner dialog: 5 with mOwner set, 6 on
 * failure.
 */
class ShipAllOwnerInfoTask implements Runnable {
	final ShipAllActivity activity;
	private final int index;

	ShipAllOwnerInfoTask(ShipAllActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		ArrayList<UserEntity> list = ChartingApi.getUserInfo(activity.mOwners.get(index).getUser_id());
		if (list != null && list.size() > 0) {
			activity.mOwner = list.get(0);
			activity.mOwner.setHead_src(AppHelper.headPath + activity.mOwner.getUser_id());
			activity.mHandler.sendEmptyMessage(5);
		} else {
			activity.mHandler.sendEmptyMessage(6);
		}
	}
}
