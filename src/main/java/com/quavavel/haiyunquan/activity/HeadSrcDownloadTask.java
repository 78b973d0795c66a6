/*
 * Background job started by GroupMapHandler. It fetches the head image through getHeadSrc using
 * url_sysid, headPath and sysId, then posts a message to the activity's handlerHeadSrc so the UI
 * thread can react.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class HeadSrcDownloadTask implements Runnable {

    final GroupMapHandler handler;

    HeadSrcDownloadTask(GroupMapHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ContactsActivity.getHeadSrc(handler.activity.url_sysid, AppHelper
                .headPath, AppHelper.sysId);
        // A new Message has what equal to 0 and no payload.
        Message msg = new Message();
        handler.activity.handlerHeadSrc.sendMessage(msg);
    }

}
