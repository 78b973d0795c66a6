/*
 * Click listener that only dismisses the AlertDialog it was built with and leaves activity state
 * untouched.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;

class ContactsDialogDismissListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;
    private final AlertDialog dialog;

    ContactsDialogDismissListener(ContactsActivity contactsactivity, AlertDialog alertdialog) {
        contactsActivity = contactsactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
