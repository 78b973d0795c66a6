/*
 * Sends a delete_collect broadcast on the cargocollectcast action when a dialog button is clicked.
 * The broadcast carries the index that was fixed when the listener was built.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteCollectClickListener implements DialogInterface.OnClickListener {

    private final int index;
    private final Context context;

    DeleteCollectClickListener(int index, Context context) {
        this.index = index;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("com.quavavel.haiyunquan.cargocollectcast");
        intent.putExtra("action_type", "delete_collect");
        // The index is sent as text, so 5 goes out as "5". The clicked-button argument i is not
        // used.
        intent.putExtra("index", index + "");
        context.sendBroadcast(intent);
    }
}
