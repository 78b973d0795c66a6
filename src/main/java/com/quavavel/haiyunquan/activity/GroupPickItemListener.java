/*
 * Reacts to a row picked in the target-group list by starting MoveFriendGroupTask on a new thread
 * with the shown group names and the row position. It then closes the list dialog without waiting
 * for the move.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class GroupPickItemListener implements AdapterView.OnItemClickListener {
    final GroupListClickListener parent;
    private final AlertDialog dialog;
    private final ArrayList groups;

    GroupPickItemListener(GroupListClickListener parent, AlertDialog dialog, ArrayList groups) {
        this.parent = parent;
        this.dialog = dialog;
        this.groups = groups;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        (new Thread(new MoveFriendGroupTask(this, groups, i))).start();
        dialog.dismiss();
    }
}
