/*
 * Handles OK in the add-group name dialog. It looks for rows in the local friend-group table that
 * match both the group name at groupIndex and the account's Sys_id. If any row matches, it starts
 * a background FriendGroupTask with the typed name, an empty group id and false. The dialog closes
 * in every case, even when the lookup fails or finds nothing.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.entity.FriendGroupEntity;

import java.sql.SQLException;
import java.util.List;

class AddGroupOkListener implements View.OnClickListener {
    final AddGroupClickListener parent;
    private final int groupIndex;
    private final EditText nameInput;
    private final AlertDialog dialog;

    AddGroupOkListener(AddGroupClickListener addgroupclicklistener, int j, EditText edittext, AlertDialog alertdialog) {
        parent = addgroupclicklistener;
        groupIndex = j;
        nameInput = edittext;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        FriendGroupEntity friendgroupentity = new FriendGroupEntity();
        friendgroupentity.setGroup_name((String) parent.contactsActivity.mContactGroupInfos.get(groupIndex));
        // Group names repeat across the accounts kept on this device: only this account's groups.
        friendgroupentity.setSys_id(parent.contactsActivity.Sys_id);
        List list = null;
        try {
            // On SQLException the trace is printed and list stays null, so no task is started.
            list = parent.contactsActivity.friendGroupDao.queryForMatching(friendgroupentity);
        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            // The name is read here on the UI thread before the thread starts, so the task gets a
            // fixed string.
            new Thread(new FriendGroupTask(parent.contactsActivity, nameInput.getText().toString(), "", false)).start();
        }
        dialog.dismiss();
    }
}
