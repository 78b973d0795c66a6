/*
 * Enables the port button while the check box is checked. Unchecking disables the button and
 * resets it to the placeholder label that PortConfirmListener treats as "no port chosen".
 */
package com.quavavel.haiyunquan.util;

import android.widget.Button;
import android.widget.CompoundButton;

class PortButtonToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final Button button;

    PortButtonToggleListener(Button button) {
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
            button.setText("设置空船港口");
        }
    }
}
