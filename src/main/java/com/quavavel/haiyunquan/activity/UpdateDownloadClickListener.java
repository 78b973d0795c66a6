/*
 * Dialog button handler that builds a new dialog around the activity's layout view, keeps it in
 * downloadDialog, shows it and starts updateThread. A Java thread can be started only once, so
 * updateThread must not have been started before.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    UpdateDownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.layout);
        activity.downloadDialog = builder.create();
        activity.downloadDialog.show();
        activity.updateThread.start();
    }

}
