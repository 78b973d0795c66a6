/*
 * Moves the friend currently selected in ContactsActivity into the picked group on a worker
 * thread. It reads the user at finalgroupPosition and finalchildPosition of final_mContacts. It
 * then finds the picked group name for this Sys_id in the local friend-group table. It calls
 * ChartingApi.moveFriendGroup with the first match's id and the user id. Finally it posts the
 * result code, the picked position and the group id to handlerFriendGroup.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class MoveFriendGroupTask implements Runnable {
    final GroupPickItemListener parent;
    private final ArrayList groups;
    private final int position;

    MoveFriendGroupTask(GroupPickItemListener grouppickitemlistener, ArrayList arraylist, int i) {
        parent = grouppickitemlistener;
        groups = arraylist;
        position = i;
    }

    @Override
    public void run() {
        // The selection is read when the thread runs, not when the row was picked, so it depends
        // on those fields staying unchanged in between.
        UserEntity userentity = (UserEntity) ((ArrayList) parent.parent.contactsActivity.final_mContacts.get(parent.parent.contactsActivity.finalgroupPosition)).get(parent.parent.contactsActivity.finalchildPosition);
        FriendGroupEntity friendgroupentity = new FriendGroupEntity();
        friendgroupentity.setGroup_name((String) groups.get(position));
        // Group names repeat across the accounts kept on this device: only this account's groups.
        friendgroupentity.setSys_id(parent.parent.contactsActivity.Sys_id);
        List list = null;
        try {
            list = parent.parent.contactsActivity.friendGroupDao.queryForMatchingArgs(friendgroupentity);
        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
        }
        // If there is no match or the query fails, no message is sent to the handler.
        if (list != null && list.size() > 0) {
            int i = ChartingApi.moveFriendGroup(((FriendGroupEntity) list.get(0)).getGroup_id(), userentity.getUser_id());
            Message message = new Message();
            message.what = i;
            // arg1 is the position in the shortened list built by GroupListClickListener, which is
            // one less than the index in mContactGroupInfos.
            message.arg1 = position;
            message.obj = ((FriendGroupEntity) list.get(0)).getGroup_id();
            parent.parent.contactsActivity.handlerFriendGroup.sendMessage(message);
        }
    }
}
