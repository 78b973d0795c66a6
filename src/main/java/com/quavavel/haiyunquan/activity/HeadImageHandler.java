/*
 * Whatever the message, it decodes the file at headPath plus sysId, rounds the bitmap and shows it
 * in the contacts head image view.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class HeadImageHandler extends Handler {

    final ContactsActivity activity;

    HeadImageHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.miv_contacts_head.setImageBitmap(AppHelper.toRoundedBitmap(ContactsActivity.getBitmap(AppHelper.headPath + AppHelper.sysId)));
    }

}
