/*
 * Caches head images for each cargo entry whose user id is not yet among the cached head file
 * names and whose public type is not "2". The name list is re-read after each download, so later
 * entries from the same user are skipped. Message 13 is sent only if at least one entry was
 * cached.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;

class CargoHeadCacher implements Runnable {
	final CargoCollectActivity activity;

	CargoHeadCacher(CargoCollectActivity colletFragment) {
		this.activity = colletFragment;
	}

	public void run() {
		boolean isSucceed = false;
		for (CargoEntity ce : this.activity.mEntities) {
			if ((!AppHelper.cargoHeadFileNames.contains(ce.getUser_id()))
					&& (!ce.getPublic_type().equals("2"))) {
				AppHelper.cacheCargoImage(ce.getHead_path(), ce.getUser_id());
				AppHelper.cacheHeadImage(ce.getHead_path(), ce.getUser_id());
				AppHelper.cargoHeadFileNames = AppHelper
						.listHeadFileNames(AppHelper.cargoHeadPath);
				isSucceed = true;
			}
		}
		if (isSucceed) {
			this.activity.mHandler.sendEmptyMessage(13);
		}
	}
}
