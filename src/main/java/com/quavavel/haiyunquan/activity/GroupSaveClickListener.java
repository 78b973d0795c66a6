/*
 * OK button of the group name dialog from GroupItemClickListener. It looks up the group at
 * groupIndex by name and Sys_id in the local friend-group table. If a row is found, it starts a
 * FriendGroupTask with the typed name, a group id chosen by mode, and false. The dialog closes in
 * every case.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.entity.FriendGroupEntity;

import java.sql.SQLException;
import java.util.List;

class GroupSaveClickListener implements View.OnClickListener {
    final GroupItemClickListener parent;
    private final int groupIndex;
    private final EditText nameInput;
    private final int mode;
    private final AlertDialog dialog;

    GroupSaveClickListener(GroupItemClickListener parent, int groupIndex, EditText nameInput, int mode, AlertDialog dialog) {
        this.parent = parent;
        this.groupIndex = groupIndex;
        this.nameInput = nameInput;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FriendGroupEntity friendgroupentity = new FriendGroupEntity();
        friendgroupentity.setGroup_name((String) parent.contactsActivity.mContactGroupInfos.get(groupIndex));
        // Group names repeat across the accounts kept on this device: only this account's groups.
        friendgroupentity.setSys_id(parent.contactsActivity.Sys_id);
        List list = null;
        try {
            list = parent.contactsActivity.friendGroupDao.queryForMatching(friendgroupentity);
        } catch (SQLException sqlexception) {
            // On failure list stays null and no task starts, but the dialog still closes below.
            sqlexception.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            // mode is the menu position. A mode of 1 sends the first match's group id, and any
            // other value sends an empty id. For example, mode 0 sends "" just as
            // AddGroupOkListener does.
            new Thread(new FriendGroupTask(parent.contactsActivity, nameInput.getText().toString(), mode != 1 ? "" : ((FriendGroupEntity) list.get(0)).getGroup_id(), false)).start();
        }
        dialog.dismiss();
    }
}
