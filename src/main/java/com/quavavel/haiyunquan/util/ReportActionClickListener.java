/*
 * Sends a report_action broadcast on the cargocollectcast action when a dialog button is clicked.
 * The broadcast carries the index fixed at construction.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ReportActionClickListener implements DialogInterface.OnClickListener {

    private final int index;
    private final Context context;

    ReportActionClickListener(int index, Context context) {
        this.index = index;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("com.quavavel.haiyunquan.cargocollectcast");
        intent.putExtra("action_type", "report_action");
        // The index is sent as a string, so 3 becomes "3". The clicked-button argument i is
        // ignored.
        intent.putExtra("index", index + "");
        context.sendBroadcast(intent);
    }
}
