/*
 * On message 0 it shows the contacts loading view, sets isMoveFriendGroup and calls getUserList to
 * reload the list. It ignores every other message code.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContactsRefreshHandler extends Handler {

    final ContactsActivity activity;

    ContactsRefreshHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.mll_cantacts_loading.setVisibility(View.VISIBLE);
                activity.isMoveFriendGroup = true;
                activity.getUserList();
                break;
            default:
                break;
        }
    }

}
