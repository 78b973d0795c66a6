/*
 * Walks mEntities and caches head images for each publisher whose id is missing from
 * cargoHeadFileNames. It sends message 13 only when at least one publisher was cached.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class UserHeadSyncer implements Runnable {

	final CargoCollectActivity activity;

	UserHeadSyncer(CargoCollectActivity cargoCollectActivity) {
		this.activity = cargoCollectActivity;
	}

	@Override
	public void run() {
		boolean updated = false;
		for (CargoEntity cargoEntity : activity.mEntities) {
			// Publishers with public type "2" are skipped. cargoHeadFileNames must not be null here.
			if (!AppHelper.cargoHeadFileNames.contains(cargoEntity.getUser_id())
					&& !cargoEntity.getPublic_type().equals("2")) {
				// 缓存货源图片
				AppHelper.cacheCargoImage(cargoEntity.getHead_path(),
						cargoEntity.getUser_id());
				AppHelper.cacheHeadImage(cargoEntity.getHead_path(),
						cargoEntity.getUser_id());

				// 更新文件列表
				AppHelper.cargoHeadFileNames = AppHelper
						.listHeadFileNames(AppHelper.cargoHeadPath);
				updated = true;
			}
		}

		if (updated) {
			activity.mHandler.sendEmptyMessage(13);
		}
	}
}
