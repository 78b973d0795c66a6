/*
 * Makes sure each ship in mEntities has a cached image under shipPath, named by its ship id. The
 * image is downloaded when the file will not decode, or when its image path differs from the one
 * saved in mMapPaths. Afterwards mMapPaths is cleared, and message 12 tells the activity the pass
 * is done.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.cacheShipImage;
import static com.quavavel.haiyunquan.util.AppHelper.decodeBitmapFile;
import static com.quavavel.haiyunquan.util.AppHelper.shipPath;

import android.graphics.Bitmap;

import com.quavavel.haiyunquan.entity.ShipEntity;

class ShipImageCacher implements Runnable {
	final ShipMyActivity activity;

	ShipImageCacher(ShipMyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.mEntities != null) {
			for (ShipEntity entity : activity.mEntities) {
				Bitmap bitmap = decodeBitmapFile(shipPath
						+ entity.getShip_id());
				if (bitmap == null) {
					cacheShipImage(entity.getImage_path(),
							entity.getShip_id());
				}
				// mMapPaths holds each ship's image path before the reload, keyed by ship id; a
				// changed path is fetched again.
				if (activity.mMapPaths != null) {
					// A ship missing from the map looks up null here, so it is downloaded again
					// too.
					if (!entity.getImage_path().equals(
							activity.mMapPaths.get(entity.getShip_id()))) {
						cacheShipImage(entity.getImage_path(),
								entity.getShip_id());
					}
				}
			}
		}
		// Clearing the snapshot means a later run without a new map only fills in missing files.
		activity.mMapPaths = null;
		activity.mHandler.sendEmptyMessage(12);
	}
}
