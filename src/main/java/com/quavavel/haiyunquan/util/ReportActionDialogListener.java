/*
 * Sends a report_action broadcast on the cargocollectcast action when a dialog button is clicked.
 * The broadcast carries the index given at construction.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ReportActionDialogListener implements DialogInterface.OnClickListener {

    private final int index;
    private final Context context;

    ReportActionDialogListener(int index, Context context) {
        this.index = index;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("com.quavavel.haiyunquan.cargocollectcast");
        intent.putExtra("action_type", "report_action");
        // The index goes out as text, so 6 becomes "6". The dialog's button argument i is not
        // used.
        intent.putExtra("index", index + "");
        context.sendBroadcast(intent);
    }
}
