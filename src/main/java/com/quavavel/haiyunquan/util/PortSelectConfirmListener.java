/*
 * Writes the port last stored in ShipDialogs.selectedPort onto the button, then closes the picker
 * dialog.
 */
package com.quavavel.haiyunquan.util;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class PortSelectConfirmListener implements View.OnClickListener {

    private final Button button;
    private final Dialog dialog;

    PortSelectConfirmListener(Button button, Dialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // WheelPortChangeListener rewrites selectedPort on every wheel turn. If no wheel moved,
        // the button shows whatever value was stored before.
        button.setText(ShipDialogs.selectedPort);
        dialog.dismiss();
    }
}
