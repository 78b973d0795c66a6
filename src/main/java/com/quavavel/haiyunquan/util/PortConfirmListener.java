/*
 * Checks a port choice when a dialog button is clicked. A ticked box with the placeholder label
 * shows a toast and keeps the dialog open. Otherwise the chosen port goes into
 * ShipDialogs.selectedPort and a StatusBroadcastTask saves it on a new thread.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;

import java.lang.reflect.Field;

class PortConfirmListener implements DialogInterface.OnClickListener {

    private final CheckBox checkBox;
    private final Button button;
    private final Context context;
    /**
     * Handed unchanged to StatusBroadcastTask, which passes it first to ChartingApi.saveShipPort.
     */
    private final String port;
    private final int index;

    PortConfirmListener(CheckBox checkBox, Button button, Context context, String port, int index) {
        this.checkBox = checkBox;
        this.button = button;
        this.context = context;
        this.port = port;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The only test for "no port chosen" is text equality, so this label must match the one
        // PortButtonToggleListener sets.
        if (checkBox.isChecked() && button.getText().equals("设置空船港口")) {
            AppHelper.showToast(context, "请设置空船港口");
            // Clearing mShowing stops the dialog from closing after this click
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Restore mShowing so the dialog closes normally
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // An earlier rejected click on the same dialog may have left mShowing false.
                field.set(dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The placeholder can reach this branch only with the box unchecked, and it maps to an
            // empty selectedPort.
            if (button.getText().toString().equals("设置空船港口")) {
                ShipDialogs.selectedPort = "";
            } else {
                ShipDialogs.selectedPort = button.getText().toString();
            }
            // selectedPort is static and the task reads it when it runs, so it must be set before
            // this thread starts.
            new Thread(new StatusBroadcastTask(this, port, index, context)).start();
        }
    }
}
