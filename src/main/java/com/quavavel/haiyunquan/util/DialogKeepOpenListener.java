/*
 * Sets the private mShowing field back to true through reflection, the same field that
 * PortConfirmListener clears.
 */
package com.quavavel.haiyunquan.util;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogKeepOpenListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Restore mShowing so the dialog can be dismissed again
        try {
            // This assumes that the direct superclass of the dialog declares mShowing. If it does
            // not, the NoSuchFieldException is caught and only its stack trace is printed.
            Field field = dialogInterface.getClass().getSuperclass()
                .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialogInterface, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
