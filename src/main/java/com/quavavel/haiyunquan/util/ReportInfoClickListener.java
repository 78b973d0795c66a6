package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.ArrayList;

class ReportInfoClickListener implements AdapterView.OnItemClickListener {

    private final Context context;
    private final String action;

    ReportInfoClickListener(Context context) {
        this.context = context;
        this.action = "com.quavavel.haiyunquan.cargocollectcast";
    }

    /**
     * For the reporters dialog of my cargo (ShipDialogs.showReporters): the row goes to the
     * cargomycast receiver, which looks the reporter up in its own list.
     */
    ReportInfoClickListener(Context context, ArrayList<UserEntity> reporters) {
        this.context = context;
        this.action = "com.quavavel.haiyunquan.cargomycast";
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("action_type", "report_info");
        // The position goes out as a String, for example row 3 becomes "3". The receiver
        // must parse it back.
        intent.putExtra("index", position + "");
        context.sendBroadcast(intent);
    }
}
