/*
 * Records its row as the adapter's selected position and broadcasts a "free" action on the
 * all-ships channel, with the row index as a decimal string.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class ShipAllFreeClickListener implements View.OnClickListener {
    final ShipAllAdapter adapter;
    private final int position;

    ShipAllFreeClickListener(ShipAllAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selected position is set first because the index extra is built from it.
        adapter.selectedPosition = position;
        Intent intent = new Intent();
        intent.putExtra("action_type", "free");
        intent.putExtra("index", adapter.selectedPosition + "");
        intent.setAction("com.quavavel.haiyunquan.shipallcast");
        adapter.context.sendBroadcast(intent);
    }
}
