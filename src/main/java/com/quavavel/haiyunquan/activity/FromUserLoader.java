/*
 * Looks up the user with the given id through findUserBySysAndId, with the current user's id as
 * the second key, and stores the result in mFromUser. When a user is found, its cargo and head
 * images are downloaded unless a file named by its id already exists in the cargo head directory,
 * and then message 6 is sent. When no user is found, message 7 is sent.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.cacheCargoImage;
import static com.quavavel.haiyunquan.util.AppHelper.cacheHeadImage;
import static com.quavavel.haiyunquan.util.AppHelper.cargoHeadPath;
import static com.quavavel.haiyunquan.util.AppHelper.currentUser;
import static com.quavavel.haiyunquan.util.AppHelper.findUserBySysAndId;
import static com.quavavel.haiyunquan.util.AppHelper.cargoHeadFileNames;
import static com.quavavel.haiyunquan.util.AppHelper.listHeadFileNames;

class FromUserLoader implements Runnable {
	private final String userId;
	final CargoAllReceiver holder;

	FromUserLoader(CargoAllReceiver holder, String userId) {
		this.holder = holder;
		this.userId = userId;
	}
	
	@Override
	public void run() {
		holder.activity.mFromUser = findUserBySysAndId(
				userId, currentUser.getUser_id(),
				holder.activity.mDaoUser);
		if (holder.activity.mFromUser != null) {
			cargoHeadFileNames = listHeadFileNames(cargoHeadPath);
			// If the directory cannot be listed, no download is attempted, but message 6 is still
			// sent below.
			if (cargoHeadFileNames != null) {
				if (!cargoHeadFileNames
						.contains(holder.activity.mFromUser
								.getUser_id())) {
					cacheCargoImage(
							holder.activity.mFromUser
									.getHead_path(),
							holder.activity.mFromUser
									.getUser_id());
					cacheHeadImage(
							holder.activity.mFromUser
									.getHead_path(),
							holder.activity.mFromUser
									.getUser_id());
				}
			}
			holder.activity.mHandler.sendEmptyMessage(6);
		} else {
			holder.activity.mHandler.sendEmptyMessage(7);
		}
	}
}
