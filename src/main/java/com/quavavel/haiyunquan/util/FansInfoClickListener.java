/*
 * Turns a row tap into a fans_info broadcast on the shipmycast action, with the tapped position as
 * text, so row 2 is sent as "2".
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FansInfoClickListener implements AdapterView.OnItemClickListener {

    private final Context context;

    FansInfoClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setAction("com.quavavel.haiyunquan.shipmycast");
        intent.putExtra("action_type", "fans_info");
        // The receiver must parse this string back into an int.
        intent.putExtra("index", position + "");
        context.sendBroadcast(intent);
    }
}
