/*
 * Refreshes a ReporterAdapter when a message with what 0 arrives, so the list redraw runs on this
 * handler's thread.
 */
package com.quavavel.haiyunquan.util;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.adapter.ReporterAdapter;

class AdapterRefreshHandler extends Handler {

    private final ReporterAdapter adapter;

    /**
     * The implicit super() is the no-argument Handler constructor, which ties this handler to the
     * looper of the thread that builds it.
     */
    AdapterRefreshHandler(ReporterAdapter adapter) {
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
