/*
 * Fetches the online buddies for Sys_id on a worker thread, stores them in onlineArray, and posts
 * them to onLineArrayHandler with the what code the caller supplied.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class OnlineArrayTask implements Runnable {
    final ContactsActivity contactsActivity;
    private final int what;

    OnlineArrayTask(ContactsActivity contactsactivity, int i) {
        contactsActivity = contactsactivity;
        what = i;
    }

    @Override
    public void run() {
        try {
            contactsActivity.onlineArray = ChartingApi.getOnlineBuddies(contactsActivity.Sys_id);
        } catch (Exception exception) {
            // A failed fetch sets onlineArray to null, and the message is still sent with a null
            // obj.
            contactsActivity.onlineArray = null;
        }
        Message message = new Message();
        message.obj = contactsActivity.onlineArray;
        message.what = what;
        contactsActivity.onLineArrayHandler.sendMessage(message);
    }
}
