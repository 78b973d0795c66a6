/*
 * Background task that caches a user's image through AppHelper, decodes and rounds it, and stores
 * it in the shared cache. Message code 0 then prompts a list refresh.
 */
package com.quavavel.haiyunquan.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.HashMap;

/**
 * 加载用户头像并放入缓存
 */
class UserAvatarLoader implements Runnable{
	private final UserEntity user;
	private final HashMap imageCache;
	private final Handler handler;
	
	UserAvatarLoader(UserEntity user, HashMap imageCache, Handler handler){
		this.user = user;
		this.imageCache = imageCache;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		AppHelper.cacheCargoImage(user.getHead_path(), user.getUser_id());
		AppHelper.cacheHeadImage(user.getHead_path(), user.getUser_id());
		// The local file path and the cache key both come from the user id, so lookups by that id
		// find this bitmap.
		String destFilePath = AppHelper.headPath + user.getUser_id();
		String localFile = destFilePath;
		Bitmap originalBitmap = AppHelper.decodeBitmapFile(localFile);
		Bitmap roundedBitmap = AppHelper.toRoundedBitmap(originalBitmap);
		imageCache.put(user.getUser_id(), roundedBitmap);
		handler.sendEmptyMessage(0);
	} 
	
}
