/*
 * Records its row as the adapter's selected position and broadcasts an "info" action on the
 * all-ships channel, with the row index as a decimal string.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class ShipAllInfoClickListener implements View.OnClickListener {
    final ShipAllAdapter adapter;
    private final int position;

    ShipAllInfoClickListener(ShipAllAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set before the intent is built because the index extra is read from this field.
        adapter.selectedPosition = position;
        Intent intent = new Intent();
        intent.putExtra("action_type", "info");
        intent.putExtra("index", adapter.selectedPosition + "");
        intent.setAction("com.quavavel.haiyunquan.shipallcast");
        adapter.context.sendBroadcast(intent);
    }
}
