/*
 * Refreshes a ShipUserAdapter when a message with what 0 arrives, so the redraw runs on this
 * handler's thread.
 */
package com.quavavel.haiyunquan.util;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.adapter.ShipUserAdapter;

class MessageRefreshHandler extends Handler {

    private final ShipUserAdapter adapter;

    /**
     * The implicit no-argument super() binds the handler to the looper of the constructing thread.
     */
    MessageRefreshHandler(ShipUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
