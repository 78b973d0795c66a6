/*
 * Builds the grouped friend list on a worker thread and hands it to allUserGroupHandler. It first
 * fetches the account's own info to get its head path and reads the stored user row keyed by
 * Sys_id. It then asks ChartingApi.getFriendGroups for groups. The argument is empty when one of
 * four ContactsActivity flags is set or when no row is stored, and is the row's time otherwise.
 * Each flag is cleared once it has been handled.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LoadUserGroupsTask implements Runnable {
    final ContactsActivity contactsActivity;

    LoadUserGroupsTask(ContactsActivity contactsactivity) {
        contactsActivity = contactsactivity;
    }

    @Override
    public void run() {
        try {
            // While AppHelper.labelText is null, nothing runs and no message is sent.
            if (AppHelper.labelText != null) {
                ArrayList arraylist = ChartingApi.getUserInfo(contactsActivity.Sys_id);
                if (arraylist != null && arraylist.size() > 0)
                    contactsActivity.url_sysid = ((UserEntity) arraylist.get(0)).getHead_path();
                HashMap hashmap;
                boolean flag;
                Message message;
                UserEntity userentity = new UserEntity();
                // Group, user and sys id are all set to Sys_id, so the query matches the account's
                // own row, whose time is passed to getFriendGroups further down.
                userentity.setGroup_id(contactsActivity.Sys_id);
                userentity.setUser_id(contactsActivity.Sys_id);
                userentity.setSys_id(contactsActivity.Sys_id);
                flag = true;
                List list = contactsActivity.userDao.queryForMatchingArgs(userentity);
                message = new Message();
                // Only the first set flag, checked in the order move, save, add, delete, is
                // handled and cleared per run. For example, with isMoveFriendGroup and isAddFriend
                // both true, this run clears only the move flag and isAddFriend stays set for the
                // next run.
                if (contactsActivity.isMoveFriendGroup) {
                    hashmap = ChartingApi.getFriendGroups("");
                    if (hashmap == null) {
                        // A null result becomes an empty map, so getGroupMap always receives a
                        // map.
                        hashmap = new HashMap();
                    }
                    message.obj = contactsActivity.getGroupMap(hashmap, arraylist);
                    message.what = 0;
                    contactsActivity.isMoveFriendGroup = false;
                } else if (contactsActivity.isSaveFriendGroup) {
                    hashmap = ChartingApi.getFriendGroups("");
                    if (hashmap == null) {
                        hashmap = new HashMap();
                    }
                    message.obj = contactsActivity.getGroupMap(hashmap, arraylist);
                    message.what = 0;
                    contactsActivity.isSaveFriendGroup = false;
                } else if (contactsActivity.isAddFriend) {
                    hashmap = ChartingApi.getFriendGroups("");
                    if (hashmap == null) {
                        hashmap = new HashMap();
                    }
                    message.obj = contactsActivity.getGroupMap(hashmap, arraylist);
                    message.what = 0;
                    contactsActivity.isAddFriend = false;
                } else if (contactsActivity.isDeleteFriend) {
                    hashmap = ChartingApi.getFriendGroups("");
                    if (hashmap == null) {
                        hashmap = new HashMap();
                    }
                    message.obj = contactsActivity.getGroupMap(hashmap, arraylist);
                    message.what = 0;
                    contactsActivity.isDeleteFriend = false;
                } else {
                    if (list != null && list.size() > 0) {
                        // With a stored row, the request passes that row's time. A null or empty
                        // answer sets what to 1 and leaves obj unset.
                        hashmap = ChartingApi.getFriendGroups(((UserEntity) list.get(0)).getTime());
                        if (hashmap == null || hashmap.size() <= 0) {
                            flag = false;
                        }
                        if (flag) {
                            message.obj = contactsActivity.getGroupMap(hashmap, arraylist);
                            message.what = 0;
                        } else {
                            message.what = 1;
                        }
                    } else {
                        // With no stored row, isFirstLogin is set and all groups are requested
                        // with an empty argument.
                        contactsActivity.isFirstLogin = true;
                        hashmap = ChartingApi.getFriendGroups("");
                        if (hashmap == null) {
                            hashmap = new HashMap();
                        }
                        message.obj = contactsActivity.getGroupMap(hashmap, arraylist);
                        message.what = 0;
                    }
                }
                // what 1 (nothing new) goes to the handler too, which shows the stored list on the UI
                // thread.
                contactsActivity.allUserGroupHandler.sendMessage(message);
            }
        } catch (Exception exception) {
            // Any exception, including one from the DAO query, ends the run without sending a
            // message to the handler.
            new HashMap();
        }
    }
}
