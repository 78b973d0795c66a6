/*
 * Receives the contact broadcast and, depending on its action_type extra, reloads either the
 * contact list or the online statuses through ContactsActivity. Both branches act only while the
 * activity's isBaiDu flag is set. Afterwards they clear that flag and AppHelper.refreshAction, so
 * one setting of the flag serves one broadcast. The reload itself runs only when isStartDao equals
 * "end", but the flags are cleared either way.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * 广播接收器
 *
 */
class ContactsReceiver extends BroadcastReceiver {
    final ContactsActivity contactsActivity;

    ContactsReceiver(ContactsActivity contactsactivity) {
        contactsActivity = contactsactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.quavavel.haiyunquan.contactcast")) {
            String action_type = intent.getStringExtra("action_type");
            // The action_type extra must be present, because calling equals on a missing extra
            // throws NullPointerException.
            if (action_type.equals("refresh")) {
                contactsActivity.mll_cantacts_loading.setVisibility(View.VISIBLE);
                if (contactsActivity.isBaiDu) {
                    // LoadUserGroupsTask reads isAddFriend, requests all groups with an empty
                    // argument instead of the stored time, and then clears the flag.
                    contactsActivity.isAddFriend = true;
                    if (contactsActivity.isStartDao.equals("end"))
                        contactsActivity.getUserList();

                    AppHelper.refreshAction = "";
                    contactsActivity.isBaiDu = false;
                }

            }
            if (action_type.equals("status_change")) {
                if (contactsActivity.isBaiDu) {
                    // The static isBroadcast flag must also be set. It is cleared here, so later
                    // status broadcasts are skipped until something sets it again.
                    if (ContactsActivity.isBroadcast) {
                        if (contactsActivity.isStartDao.equals("end"))
                            contactsActivity.getOnlineArray(2);
                        AppHelper.refreshAction = "";
                        ContactsActivity.isBroadcast = false;
                        contactsActivity.isBaiDu = false;
                    }
                }
            }
        }

    }

}
