package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.List;

/**
 * Saves the name typed into the group dialog. The group at groupIndex is first looked up by name
 * in the local table. If no row matches or the query fails, nothing is sent and the dialog just
 * closes.
 */
class GroupSaveClickListener implements View.OnClickListener {
    final GroupItemClickListener parent;
    private final int groupIndex;
    private final EditText nameInput;
    private final int mode;
    private final AlertDialog dialog;

    GroupSaveClickListener(GroupItemClickListener groupitemclicklistener, int j, EditText edittext, int k, AlertDialog alertdialog) {
        parent = groupitemclicklistener;
        groupIndex = j;
        nameInput = edittext;
        mode = k;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        FriendGroupEntity friendgroupentity = new FriendGroupEntity();
        friendgroupentity.setGroup_name((String) parent.contactsActivity.mContactGroupInfos.get(groupIndex));
        List list = null;
        try {
            list = parent.contactsActivity.friendGroupDao.queryForMatching(friendgroupentity);
        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            // Mode 1 passes the matched group's id. Any other mode passes an empty id.
            int i = ChartingApi.saveFriendGroup(nameInput.getText().toString(), mode != 1 ? "" : ((FriendGroupEntity) list.get(0)).getGroup_id());
            Message message = new Message();
            // arg1 0 marks a save rather than a delete for handlerSaveFriendGroup, and what
            // carries the server result.
            message.arg1 = 0;
            message.what = i;
            parent.contactsActivity.handlerSaveFriendGroup.sendMessage(message);
        }
        dialog.dismiss();
    }
}
