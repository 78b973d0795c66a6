/*
 * Handler for the contacts screen that takes no action for any message code, including 0.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {

    final ContactsActivity activity;

    EmptyMessageHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
        }
    }

}
