/*
 * Handles the delete choice for the friend at a group and child position in mContacts. If the
 * friend's ship_num parses above zero, an extra confirmation appears and its positive button goes
 * to DeleteFriendConfirmListener. Otherwise the friend is deleted at once when the network is up,
 * or a toast is shown. The menu dialog is dismissed in every branch that completes.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;

class DeleteFriendClickListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;
    private final int groupPosition;
    private final int friendPosition;
    private final AlertDialog dialog;

    DeleteFriendClickListener(ContactsActivity contactsactivity, int i, int j, AlertDialog alertdialog) {
        contactsActivity = contactsactivity;
        groupPosition = i;
        friendPosition = j;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // ship_num must be a decimal integer string. Null or other text makes parseInt throw
        // NumberFormatException before the menu dialog is dismissed.
        if (Integer.parseInt(((UserEntity) ((ArrayList) contactsActivity.mContacts.get(groupPosition)).get(friendPosition)).getShip_num()) > 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contactsActivity);
            builder.setMessage("\u5220\u9664\u8BE5\u8239\u4E1C\u597D\u53CB\uFF0C\u5E76\u4E0D\u80FD\u591F\u589E\u52A0\u60A8\u7684\u8239\u4E1C\u597D\u53CB\u53EF\u7528\u540D\u989D");
            builder.setNegativeButton("\u53D6\u6D88", new EmptyDialogListener(this));
            // The positions are copied into the confirm listener, which resolves the user from
            // mContacts only when its button is clicked.
            builder.setPositiveButton("\u5220\u9664", new DeleteFriendConfirmListener(this, groupPosition, friendPosition));
            builder.create().show();
        } else if (ContactsActivity.isNetworkAvailable(contactsActivity.context))
            contactsActivity.delFriend(((UserEntity) ((ArrayList) contactsActivity.mContacts.get(groupPosition)).get(friendPosition)).getUser_id());
        else
            AppHelper.showToast(contactsActivity.context, "\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\u8BBE\u7F6E");
        dialog.dismiss();
    }
}
