/*
 * Attached to the collected list's free button; it ignores every click and keeps the adapter it
 * was made for.
 */
package com.quavavel.haiyunquan.adapter;

import android.view.View;

class ShipCollectNoOpClickListener implements View.OnClickListener {
    final ShipCollectAdapter adapter;

    ShipCollectNoOpClickListener(ShipCollectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        /**
         * 空船项点击不做处理
         */
    }
}
