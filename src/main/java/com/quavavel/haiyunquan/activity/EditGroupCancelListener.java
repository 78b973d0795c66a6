/*
 * Cancel button of the group name dialog opened by GroupItemClickListener. It only closes that
 * dialog and does nothing with the typed name.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;

class EditGroupCancelListener implements View.OnClickListener {
    final GroupItemClickListener parent;
    private final AlertDialog dialog;

    EditGroupCancelListener(GroupItemClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
