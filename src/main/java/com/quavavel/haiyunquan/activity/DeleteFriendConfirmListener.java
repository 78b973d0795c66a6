/*
 * Positive button of the delete confirmation. It checks the network again at click time. If the
 * network is up, it asks ContactsActivity.delFriend to remove the user at the stored group and
 * child positions of mContacts. Otherwise it shows the same network toast as the direct path in
 * DeleteFriendClickListener.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;

class DeleteFriendConfirmListener implements DialogInterface.OnClickListener {
    final DeleteFriendClickListener parent;
    private final int groupPosition;
    private final int friendPosition;

    DeleteFriendConfirmListener(DeleteFriendClickListener deletefriendclicklistener, int i, int j) {
        parent = deletefriendclicklistener;
        groupPosition = i;
        friendPosition = j;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (ContactsActivity.isNetworkAvailable(parent.contactsActivity.context))
            parent.contactsActivity.delFriend(((UserEntity) ((ArrayList) parent.contactsActivity.mContacts.get(groupPosition)).get(friendPosition)).getUser_id());
        else
            AppHelper.showToast(parent.contactsActivity.context, "\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\u8BBE\u7F6E");
    }
}
