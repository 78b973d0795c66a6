/*
 * Closes the group name dialog that AddGroupClickListener opens, without reading or saving the
 * typed name.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;

class AddGroupCancelListener implements View.OnClickListener {
    final AddGroupClickListener parent;
    private final AlertDialog dialog;

    AddGroupCancelListener(AddGroupClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
