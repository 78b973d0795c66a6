/*
 * Caches a user's head image through AppHelper, then puts its rounded bitmap into the shared map
 * under the user id and signals the handler.
 */
package com.quavavel.haiyunquan.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.HashMap;

class HeadImageTask implements Runnable {

    private final UserEntity user;
    private final HashMap cache;
    private final Handler handler;

    HeadImageTask(UserEntity user, HashMap cache, Handler handler) {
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
        // A repeated user id overwrites the earlier map entry.
        cache.put(user.getUser_id(), bitmap);
        // Sends what 0, which the refresh handlers handle with notifyDataSetChanged.
        handler.sendEmptyMessage(0);
    }
}
