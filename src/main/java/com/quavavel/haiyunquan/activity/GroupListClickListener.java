/*
 * Opens a list dialog of target groups after closing the dialog it was clicked from. The list
 * copies mContactGroupInfos from index 1 onward, so the entry at index 0 is never offered. The
 * picked row is handed, together with this same list, to GroupPickItemListener.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavavel.haiyunquan.R;

import java.util.ArrayList;

class GroupListClickListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;
    private final AlertDialog dialog;
    private final LayoutInflater inflater;

    GroupListClickListener(ContactsActivity contactsActivity, AlertDialog dialog, LayoutInflater inflater) {
        this.contactsActivity = contactsActivity;
        this.dialog = dialog;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AlertDialog alertdialog1 = (new android.app.AlertDialog.Builder(contactsActivity)).create();
        View view1 = inflater.inflate(R.layout.activity_contacts_dialog_group, null);
        ListView listview = (ListView) view1.findViewById(R.id.listView_contacts_dialog_group);
        ArrayList arraylist = new ArrayList();
        // Example: with infos [A, B, C] the list shows B and C, and row 0 means B. Positions in
        // this list are therefore one less than in mContactGroupInfos.
        for (int i = 1; i < contactsActivity.mContactGroupInfos.size(); i++)
            arraylist.add((String) contactsActivity.mContactGroupInfos.get(i));

        android.widget.ArrayAdapter arrayadapter = new ArrayAdapter(contactsActivity.getApplicationContext(), R.layout.item_list_contacts_dialog_group, R.id.textView_item_list_contacts_dialog_group, arraylist);
        listview.setAdapter(arrayadapter);
        alertdialog1.setView(view1);
        alertdialog1.show();
        // The listener receives the same list object the adapter shows, so a row position maps
        // straight to a group name.
        listview.setOnItemClickListener(new GroupPickItemListener(this, alertdialog1, arraylist));
    }
}
