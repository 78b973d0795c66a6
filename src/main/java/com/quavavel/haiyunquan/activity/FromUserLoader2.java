/*
 * Finds the publisher with userId for the current user, stores them in mFromUser and makes sure
 * their head images are cached. It then sends message 6, or message 7 when no user is found.
 * cargoHeadFileNames is re-read from cargoHeadPath on each run, and caching is skipped when that
 * list already holds the user id.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

class FromUserLoader2 implements Runnable {

	final CargoActionReceiver receiver;
	private final String userId;

	FromUserLoader2(CargoActionReceiver cargoActionReceiver, String userId) {
		this.receiver = cargoActionReceiver;
		this.userId = userId;
	}

	@Override
	public void run() {
		receiver.activity.mFromUser = AppHelper.findUserBySysAndId(userId,
				AppHelper.currentUser.getUser_id(), receiver.activity.mDaoUser);
		if (receiver.activity.mFromUser != null) {
			// 检测图片是否取得
			AppHelper.cargoHeadFileNames = AppHelper
					.listHeadFileNames(AppHelper.cargoHeadPath);
			// 若已存在，无操作
			if (AppHelper.cargoHeadFileNames != null
					&& !AppHelper.cargoHeadFileNames.contains(receiver.activity.mFromUser
							.getUser_id())) {
				// 缓存货源图片
				AppHelper.cacheCargoImage(receiver.activity.mFromUser
						.getHead_path(), receiver.activity.mFromUser
						.getUser_id());

				// Both caches are filled from the same head_path. When the file list is null,
				// nothing is cached, because the check cannot be made.
				AppHelper.cacheHeadImage(receiver.activity.mFromUser
						.getHead_path(), receiver.activity.mFromUser
						.getUser_id());
			}

			// 重置头像
			receiver.activity.mFromUser.setHead_src(AppHelper.headPath
					+ receiver.activity.mFromUser.getUser_id());

			// head_src points to headPath plus the user id even when caching was skipped.
			receiver.activity.mHandler.sendEmptyMessage(6);
		} else {
			receiver.activity.mHandler.sendEmptyMessage(7);
		}
	}
}
