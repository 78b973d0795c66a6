/*
 * Runs both AppHelper caching calls for a user's head path and id. It then decodes the cached file
 * into a rounded bitmap, stores it in the shared map and signals the handler.
 */
package com.quavavel.haiyunquan.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.HashMap;

class HeadImageFetchTask implements Runnable {

    private final UserEntity user;
    private final HashMap cache;
    private final Handler handler;

    HeadImageFetchTask(UserEntity user, HashMap cache, Handler handler) {
        this.user = user;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public void run() {
        AppHelper.cacheCargoImage(user.getHead_path(), user.getUser_id());
        AppHelper.cacheHeadImage(user.getHead_path(), user.getUser_id());
        Bitmap bitmap = AppHelper.toRoundedBitmap(
            AppHelper.decodeBitmapFile(AppHelper.headPath + user.getUser_id()));
        // The key is the user id, so a later run for the same id replaces the earlier bitmap.
        cache.put(user.getUser_id(), bitmap);
        // AdapterRefreshHandler and MessageRefreshHandler both answer what 0 by calling
        // notifyDataSetChanged.
        handler.sendEmptyMessage(0);
    }
}
