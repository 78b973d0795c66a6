/*
 * Acts only on messages whose what is 0. It then shows the loading view, reloads the user list and
 * sets isSaveFriendGroup. When arg1 is 1, users whose group_id equals the id in obj are first
 * moved to group 0 in the local table.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.sql.SQLException;

class SaveFriendGroupHandler extends Handler {
    final ContactsActivity contactsActivity;

    SaveFriendGroupHandler(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            if (message.arg1 == 1) {
                // the group id is bound as an argument instead of being concatenated into the SQL
                String s = "update user set group_id = 0 where group_id=?";
                try {
                    // obj must be the group id as a String, since any other type makes the cast
                    // throw ClassCastException.
                    contactsActivity.userDao.updateRaw(s, (String) message.obj);
                } catch (SQLException sqlexception) {
                    sqlexception.printStackTrace();
                }
            }
            contactsActivity.mll_cantacts_loading.setVisibility(View.VISIBLE);
            contactsActivity.getUserList();
            // LoadUserGroupsTask reads this flag, requests all groups with an empty argument, and
            // clears it.
            contactsActivity.isSaveFriendGroup = true;
        }
    }
}
