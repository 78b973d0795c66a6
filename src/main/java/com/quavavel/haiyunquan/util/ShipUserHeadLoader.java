/*
 * Meant to run off the main thread: fetches a ship user's head image, rounds it and stores it in a
 * shared cache. It then sends code 0 so a refresh handler redraws the list.
 */
package com.quavavel.haiyunquan.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quavavel.haiyunquan.entity.ShipUserEntity;

import java.util.HashMap;

/**
 * 加载船主头像
 */
class ShipUserHeadLoader implements Runnable{
	private final ShipUserEntity user;
	private final HashMap imageCache;
	private final Handler handler;
	ShipUserHeadLoader(ShipUserEntity user, HashMap imageCache, Handler handler){
		this.user = user;
		this.imageCache = imageCache;
		this.handler = handler;
	}
	@Override
	public void run() {
		AppHelper.cacheCargoImage(user.getHead_path(), user.getUser_id());
		AppHelper.cacheHeadImage(user.getHead_path(), user.getUser_id());
		// The decoded file is headPath plus the user id, the same id given to both cache calls and
		// used as the cache key.
		String destFilePath = AppHelper.headPath + user.getUser_id();
		String localFile = destFilePath;
		Bitmap originalBitmap = AppHelper.decodeBitmapFile(localFile);
		Bitmap roundedBitmap = AppHelper.toRoundedBitmap(originalBitmap);
		imageCache.put(user.getUser_id(), roundedBitmap);
		handler.sendEmptyMessage(0);
	}
}
