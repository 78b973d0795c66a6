/*
 * Positive button of the delete-group confirmation. It finds rows in the local friend-group table
 * that match the group name at groupIndex and the account's Sys_id. When at least one matches, it
 * starts a FriendGroupTask with a null name, the first match's group id and true. A failed or
 * empty lookup starts nothing.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

import com.quavavel.haiyunquan.entity.FriendGroupEntity;

import java.sql.SQLException;
import java.util.List;

class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupItemClickListener parent;
    private final int groupIndex;

    GroupDeleteConfirmListener(GroupItemClickListener groupitemclicklistener, int j) {
        parent = groupitemclicklistener;
        groupIndex = j;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        FriendGroupEntity friendgroupentity = new FriendGroupEntity();
        friendgroupentity.setGroup_name((String) parent.contactsActivity.mContactGroupInfos.get(groupIndex));
        // Group names repeat across the accounts kept on this device: only this account's groups.
        friendgroupentity.setSys_id(parent.contactsActivity.Sys_id);
        List list = null;
        try {
            list = parent.contactsActivity.friendGroupDao.queryForMatching(friendgroupentity);
        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            // If several rows share the name, only the first match's id is used.
            new Thread(new FriendGroupTask(parent.contactsActivity, null, ((FriendGroupEntity) list.get(0)).getGroup_id(), true)).start();
        }
    }
}
