/*
 * Negative button listener for the delete confirmation. Its click does nothing, so the dialog only
 * closes through the platform's default button dismissal.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final DeleteFriendClickListener parent;

    EmptyDialogListener(DeleteFriendClickListener deletefriendclicklistener) {
        parent = deletefriendclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
