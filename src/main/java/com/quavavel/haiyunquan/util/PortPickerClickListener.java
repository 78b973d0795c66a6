/*
 * Opens the port picker when clicked, passing ShipDialogs.portAreas as the choices along with the
 * given button and context.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;

class PortPickerClickListener implements View.OnClickListener {

    private final Context context;
    private final Button portButton;

    PortPickerClickListener(Context context, Button portButton) {
        this.context = context;
        this.portButton = portButton;
    }

    @Override
    public void onClick(View view) {
        ShipDialogs.showPortPicker(ShipDialogs.portAreas, context, portButton);
    }
}
