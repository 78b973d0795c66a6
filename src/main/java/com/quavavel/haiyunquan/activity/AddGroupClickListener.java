/*
 * Swaps the dialog it was clicked from for a second dialog that holds a group name field with OK
 * and Cancel buttons. The group index given at construction goes to the OK listener, which looks
 * that group up by name. Cancel only closes the new dialog.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavavel.haiyunquan.R;

class AddGroupClickListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;
    private final AlertDialog dialog;
    private final LayoutInflater inflater;
    private final int groupIndex;

    AddGroupClickListener(ContactsActivity contactsActivity, AlertDialog dialog, LayoutInflater inflater, int groupIndex) {
        this.contactsActivity = contactsActivity;
        this.dialog = dialog;
        this.inflater = inflater;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View view) {
        // The first dialog is dismissed before the new one is built, so the two are not on screen
        // together.
        dialog.dismiss();
        AlertDialog alertdialog1 = (new android.app.AlertDialog.Builder(contactsActivity)).create();
        View view1 = inflater.inflate(R.layout.activity_contacts_dialog_edit_group, null);
        alertdialog1.setView(view1);
        alertdialog1.show();
        EditText edittext = (EditText) view1.findViewById(R.id.editText_contacts_dialog_edit_group);
        Button button = (Button) view1.findViewById(R.id.button_ok);
        Button button1 = (Button) view1.findViewById(R.id.button_cancel);
        // Both button listeners get the new edit dialog, not the one dismissed above, so each of
        // them closes the edit dialog.
        button.setOnClickListener(new AddGroupOkListener(this, groupIndex, edittext, alertdialog1));
        button1.setOnClickListener(new AddGroupCancelListener(this, alertdialog1));
    }
}
