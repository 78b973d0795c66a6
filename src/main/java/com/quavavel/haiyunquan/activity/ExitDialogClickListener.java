/*
 * Dialog button handler that finishes the main activity whichever button was pressed, since
 * `which` is never checked.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
