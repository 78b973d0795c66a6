/*
 * Saves a ship's port through ChartingApi and reports the result as a set_status broadcast on the
 * shipmycast action. A non-empty returned time sends status "0" with the port and the update time.
 * An empty or null result sends status "1" with only the index.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class StatusBroadcastTask implements Runnable {

    private final String port;
    private final int index;
    private final Context context;
    final PortConfirmListener owner;

    StatusBroadcastTask(PortConfirmListener owner, String port, int index, Context context) {
        this.owner = owner;
        this.port = port;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        // ShipDialogs.selectedPort is static and is read here when the thread runs, not when the
        // task was built.
        String time = ChartingApi.saveShipPort(port, ShipDialogs.selectedPort, "1");
        if (!TextUtils.isEmpty(time)) {
            Intent intent = new Intent();
            intent.setAction("com.quavavel.haiyunquan.shipmycast");
            intent.putExtra("action_type", "set_status");
            intent.putExtra("status", "0");
            intent.putExtra("port", ShipDialogs.selectedPort);
            intent.putExtra("updateTime", time);
            // The index is sent as text, so 4 goes out as "4".
            intent.putExtra("index", index + "");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.quavavel.haiyunquan.shipmycast");
            intent.putExtra("action_type", "set_status");
            intent.putExtra("status", "1");
            intent.putExtra("index", index + "");
            context.sendBroadcast(intent);
        }
    }
}
