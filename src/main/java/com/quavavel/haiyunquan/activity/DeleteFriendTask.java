/*
 * Background job that calls ChartingApi.deleteFriend for one user id and posts the returned int as
 * the message's what to delFriendHandler, so the result is handled on that handler's thread.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class DeleteFriendTask implements Runnable {
    final ContactsActivity contactsActivity;
    private final String userId;

    DeleteFriendTask(ContactsActivity contactsactivity, String s) {
        contactsActivity = contactsactivity;
        userId = s;
    }

    @Override
    public void run() {
        int i = ChartingApi.deleteFriend(userId);
        Message message = new Message();
        message.what = i;
        contactsActivity.delFriendHandler.sendMessage(message);
    }
}
