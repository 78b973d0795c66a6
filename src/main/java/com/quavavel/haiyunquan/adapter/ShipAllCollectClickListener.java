/*
 * Records its row as the adapter's selected position and broadcasts a "collect" action on the
 * all-ships channel. The row index goes in the index extra as a decimal string, for example "3"
 * for the fourth row.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class ShipAllCollectClickListener implements View.OnClickListener {
    final ShipAllAdapter adapter;
    private final int position;

    ShipAllCollectClickListener(ShipAllAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        Intent intent = new Intent();
        intent.putExtra("action_type", "collect");
        // The index is put as a String extra, so a receiver reads it with getStringExtra and
        // parses it.
        intent.putExtra("index", adapter.selectedPosition + "");
        intent.setAction("com.quavavel.haiyunquan.shipallcast");
        adapter.context.sendBroadcast(intent);
    }
}
