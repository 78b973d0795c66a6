/*
 * Downloads the activity's mFan head image into both caches, sets its head_src to the cached file,
 * and sends message 9 so the activity can update.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.cacheCargoImage;
import static com.quavavel.haiyunquan.util.AppHelper.cacheHeadImage;
import static com.quavavel.haiyunquan.util.AppHelper.cargoHeadPath;

class FanHeadCacher implements Runnable {
	final ShipMyActivity activity;

	FanHeadCacher(ShipMyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		cacheCargoImage(activity.mFan.getHead_path(),
				activity.mFan.getUser_id());
		cacheHeadImage(activity.mFan.getHead_path(),
				activity.mFan.getUser_id());
		// The cached file is named by the user id, so user "42" maps to cargoHeadPath + "42".
		activity.mFan.setHead_src(cargoHeadPath
				+ activity.mFan.getUser_id());
		activity.mHandler.sendEmptyMessage(9);
	}
}
