/*
 * Rebuilds the contacts list from the local database through finalqueryDao for any message,
 * ignoring its code and payload.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

class QueryDaoHandler extends Handler {

    final ContactsActivity activity;

    QueryDaoHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finalqueryDao();
    }

}
