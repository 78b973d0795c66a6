/*
 * Walks the activity's mEntities and downloads cargo and head images for users who have no file
 * yet in the cargo head directory, skipping entries whose public_type is "2". The shared
 * AppHelper.cargoHeadFileNames list is read from disk first and read again after each download, so
 * a user who appears in several entries is fetched only once.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.cacheCargoImage;
import static com.quavavel.haiyunquan.util.AppHelper.cacheHeadImage;
import static com.quavavel.haiyunquan.util.AppHelper.cargoHeadPath;
import static com.quavavel.haiyunquan.util.AppHelper.cargoHeadFileNames;
import static com.quavavel.haiyunquan.util.AppHelper.listHeadFileNames;

import com.quavavel.haiyunquan.entity.CargoEntity;

import java.util.ArrayList;

class CargoHeadCacheTask implements Runnable {
	final CargoAllActivity activity;

	CargoHeadCacheTask(CargoAllActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		cargoHeadFileNames = listHeadFileNames(cargoHeadPath);
		// A directory that cannot be listed becomes an empty list, so contains() below can be
		// called and every user counts as uncached.
		if (cargoHeadFileNames == null) {
			cargoHeadFileNames = new ArrayList<String>();
		}
		if (activity.mEntities != null) {
			for (CargoEntity entity : activity.mEntities) {
				// The lookup key is the user id itself, since cached files are named by user id.
				if (!cargoHeadFileNames.contains(entity.getUser_id())&&!entity.getPublic_type().equals("2")) {
					cacheCargoImage(entity.getHead_path(), entity.getUser_id());
					cacheHeadImage(entity.getHead_path(), entity.getUser_id());
					cargoHeadFileNames = listHeadFileNames(cargoHeadPath);
				}
			}
		}
	}
}
