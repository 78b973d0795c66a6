package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * Saves (creates or renames) or deletes a friend group on the server off the UI thread, for the
 * group dialogs, and posts the result to handlerSaveFriendGroup: what is the server status, arg1 1
 * marks a delete and obj then carries the deleted group id.
 */
class FriendGroupTask implements Runnable {
    final ContactsActivity contactsActivity;
    private final String groupName;
    private final String groupId;
    private final boolean delete;

    FriendGroupTask(ContactsActivity contactsActivity, String name, String id, boolean isDelete) {
        this.contactsActivity = contactsActivity;
        groupName = name;
        groupId = id;
        delete = isDelete;
    }

    @Override
    public void run() {
        Message message = new Message();
        if (delete) {
            message.what = ChartingApi.deleteFriendGroup(groupId);
            message.arg1 = 1;
            message.obj = groupId;
        } else {
            message.what = ChartingApi.saveFriendGroup(groupName, groupId);
            message.arg1 = 0;
        }
        contactsActivity.handlerSaveFriendGroup.sendMessage(message);
    }
}
