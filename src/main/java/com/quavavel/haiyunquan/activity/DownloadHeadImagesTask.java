/*
 * Fetches missing head images on a worker thread by comparing the file ids under
 * AppHelper.headPath with user ids. Given a non-empty map of group to user lists, it checks every
 * non-null user in every list. Given a null or empty map, it reads the current account's users
 * from the local user table instead. Each missing image is passed to ContactsActivity.getHeadSrc
 * with the user's head path, the folder and the user id.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Downloads head images for users whose grey head (id + "_1") is not already among the file ids
 * under AppHelper.headPath.
 */
class DownloadHeadImagesTask implements Runnable {
    final ContactsActivity contactsActivity;
    private final HashMap contactsByGroup;

    DownloadHeadImagesTask(ContactsActivity contactsactivity, HashMap hashmap) {
        contactsActivity = contactsactivity;
        contactsByGroup = hashmap;
    }

    @Override
    public void run() {
        ArrayList arraylist = contactsActivity.getFileIds(AppHelper.headPath);
        if (contactsByGroup != null && contactsByGroup.size() > 0) {
            Iterator iterator = contactsByGroup.entrySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                ArrayList arraylist1 = (ArrayList) entry.getValue();
                if (arraylist1 != null && arraylist1.size() > 0) {
                    int i = 0;
                    while (i < arraylist1.size()) {
                        // Null entries are skipped. For example, a user with id 42 is fetched
                        // unless "42_1" is already in the file id list.
                        if (arraylist1.get(i) != null && !arraylist.contains(((UserEntity) arraylist1.get(i)).getUser_id() + "_1"))
                            ContactsActivity.getHeadSrc(((UserEntity) arraylist1.get(i)).getHead_path(), AppHelper.headPath, ((UserEntity) arraylist1.get(i)).getUser_id());
                        i++;
                    }
                }
            } while (true);
        } else {
            try {
                UserEntity userentity = new UserEntity();
                userentity.setSys_id(AppHelper.sysId);
                List list = contactsActivity.userDao.queryForMatching(userentity);
                // The fallback only checks users when the number of files differs from the number
                // of stored users and at least one user exists. For example, 5 files and 5 users
                // means no user is checked.
                if (arraylist != null && list != null && arraylist.size() != list.size() && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++)
                        if (!arraylist.contains(((UserEntity) list.get(i)).getUser_id() + "_1"))
                            ContactsActivity.getHeadSrc(((UserEntity) list.get(i)).getHead_path(), AppHelper.headPath, ((UserEntity) list.get(i)).getUser_id());

                }
            } catch (SQLException sqlexception) {
                // A failed query prints its trace and ends the task with nothing fetched.
                sqlexception.printStackTrace();
            }
        }
    }
}
