/*
 * For every message, it first starts a background download of the user's own head image when no
 * file for sysId exists yet. It then acts on the code. Message 0 stores msg.obj as finalGroupMap
 * and requests the online array in mode 0, and message 1 requests mode 1.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.util.HashMap;

class GroupMapHandler extends Handler {

    final ContactsActivity activity;

    GroupMapHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The head image file path is headPath joined directly with sysId.
        File file = new File(AppHelper.headPath + AppHelper.sysId);
        if (!file.exists()) {
            new Thread(new HeadSrcDownloadTask(this)).start();
        }
        if (msg.what == 0) {
            // msg.obj must be a HashMap here, or the cast throws ClassCastException.
            activity.finalGroupMap = (HashMap) msg.obj;
            activity.getOnlineArray(0);
        } else if (msg.what == 1) {
            activity.getOnlineArray(1);
        }
    }

}
