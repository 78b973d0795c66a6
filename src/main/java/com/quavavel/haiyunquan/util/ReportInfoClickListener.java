package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReportInfoClickListener implements AdapterView.OnItemClickListener {

    private final Context context;

    ReportInfoClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setAction("com.quavavel.haiyunquan.cargocollectcast");
        intent.putExtra("action_type", "report_info");
        // The position goes out as a String, for example row 3 becomes "3". Receivers of
        // cargocollectcast must parse it back.
        intent.putExtra("index", position + "");
        context.sendBroadcast(intent);
    }
}
