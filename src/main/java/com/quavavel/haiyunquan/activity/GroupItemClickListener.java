/*
 * Handles a pick from the group action menu backed by arrayListdialog. After closing the menu, it
 * compares the picked label with three fixed strings. The first two open a name-entry dialog whose
 * OK button goes to GroupSaveClickListener, with the row position passed as its mode. The third
 * opens a confirmation whose positive button goes to GroupDeleteConfirmListener. A label matching
 * none of them only closes the menu.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.quavavel.haiyunquan.R;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity contactsActivity;
    private final AlertDialog dialog;
    private final LayoutInflater inflater;
    private final int groupIndex;

    GroupItemClickListener(ContactsActivity contactsActivity, AlertDialog dialog, LayoutInflater inflater, int groupIndex) {
        this.contactsActivity = contactsActivity;
        this.dialog = dialog;
        this.inflater = inflater;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        dialog.dismiss();
        // Labels are matched by text, but the title below is chosen by position. Position 1 gets
        // the second label as its title, position 0 gets the first, and any other position gets no
        // title.
        if (contactsActivity.arrayListdialog.get(i).equals("\u6DFB\u52A0\u5206\u7EC4") || contactsActivity.arrayListdialog.get(i).equals("\u4FEE\u6539\u7EC4\u540D")) {
            AlertDialog alertdialog1 = (new android.app.AlertDialog.Builder(contactsActivity)).create();
            View view1 = inflater.inflate(R.layout.activity_contacts_dialog_edit_group, null);
            alertdialog1.setView(view1);
            if (i == 1)
                alertdialog1.setTitle("\u4FEE\u6539\u7EC4\u540D");
            else if (i == 0)
                alertdialog1.setTitle("\u6DFB\u52A0\u5206\u7EC4");
            alertdialog1.show();
            EditText edittext = (EditText) view1.findViewById(R.id.editText_contacts_dialog_edit_group);
            Button button = (Button) view1.findViewById(R.id.button_ok);
            Button button1 = (Button) view1.findViewById(R.id.button_cancel);
            // The row position i becomes mode. GroupSaveClickListener sends the stored group id
            // only when mode is 1 and sends an empty id otherwise.
            button.setOnClickListener(new GroupSaveClickListener(this, groupIndex, edittext, i, alertdialog1));
            button1.setOnClickListener(new EditGroupCancelListener(this, alertdialog1));
        } else if (contactsActivity.arrayListdialog.get(i).equals("\u5220\u9664\u5206\u7EC4")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contactsActivity);
            builder.setTitle("\u5220\u9664\u5206\u7EC4");
            builder.setMessage("\u60A8\u786E\u5B9A\u8981\u5220\u9664\u597D\u53CB\u5206\u7EC4\u7801\uFF1F");
            // With a null negative listener, cancelling relies only on the dialog's own dismissal.
            builder.setPositiveButton("\u786E\u5B9A", new GroupDeleteConfirmListener(this, groupIndex)).setNegativeButton("\u53D6\u6D88", null);
            builder.create().show();
        }
    }
}
