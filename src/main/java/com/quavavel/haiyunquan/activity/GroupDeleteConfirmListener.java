package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.List;

/**
 * Positive button of the delete-group confirmation. The group is resolved by name from
 * mContactGroupInfos at groupIndex. With no local match, nothing is deleted and no message is
 * sent.
 */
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
        List list = null;
        try {
            list = parent.contactsActivity.friendGroupDao.queryForMatching(friendgroupentity);
        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            int j = ChartingApi.deleteFriendGroup(((FriendGroupEntity) list.get(0)).getGroup_id());
            Message message = new Message();
            // arg1 1 marks a delete, so SaveFriendGroupHandler also moves that group's users. obj
            // carries the deleted group id for it.
            message.arg1 = 1;
            message.what = j;
            message.obj = ((FriendGroupEntity) list.get(0)).getGroup_id();
            parent.contactsActivity.handlerSaveFriendGroup.sendMessage(message);
        }
    }
}
