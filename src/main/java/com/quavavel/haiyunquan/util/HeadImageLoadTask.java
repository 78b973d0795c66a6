/*
 * Caches a user's head image through AppHelper, decodes the file into a rounded bitmap, stores it
 * in the shared map under the user id and then pings the handler.
 */
package com.quavavel.haiyunquan.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.HashMap;

class HeadImageLoadTask implements Runnable {

    private final UserEntity user;
    private final HashMap cache;
    private final Handler handler;

    HeadImageLoadTask(UserEntity user, HashMap cache, Handler handler) {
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
        // If two runs use the same user id, the last put wins.
        cache.put(user.getUser_id(), bitmap);
        // what 0 is the code that the refresh handlers treat as "redraw the list".
        handler.sendEmptyMessage(0);
    }
}
