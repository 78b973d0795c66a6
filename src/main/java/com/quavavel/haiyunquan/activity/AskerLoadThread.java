/*
 * Fetches, on a background thread, the users who inquired about one cargo in the activity's list,
 * then loads their profiles in one batch call. Results land in mAskers and mAskerInfos, and
 * message 4 on mHandler tells the UI side to read them.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * 获取询盘列表的线程
 *
 */
class AskerLoadThread extends Thread {
    final CargoMyActivity activity;
	int index;

	public AskerLoadThread(CargoMyActivity activity, String indexText) {
        this.activity = activity;
		index = Integer.parseInt(indexText);
	}

	@Override
	public void run() {
		activity.mAskers = ChartingApi.getCargoAsks((activity.mEntities
				.get(index)).getCargo_id());
		if (activity.mAskers != null) {
			if (activity.mAskers.size() > 0) {
                activity.mAskerInfos = new ArrayList<UserEntity>();
				String askerIds = "";
				for (UserEntity arg : activity.mAskers) {
					// Builds a comma-joined id list, so ids 7 and 9 give "7,9," with the trailing
					// comma included.
					askerIds = (new StringBuilder(String.valueOf(askerIds)))
							.append(arg.getUser_id()).append(",").toString();
				}
                activity.mAskerInfos = ChartingApi
						.getUserInfo(askerIds);
			} else {
                activity.mAskerInfos = new ArrayList<UserEntity>();
			}
		} else {
            activity.mAskerInfos = null;
		}
		Message msg = new Message();
		msg.what = 4;
        activity.mHandler.sendMessage(msg);
	}
}
