/*
 * Opens the single-ship map for the captured ship, passing its mmsinum and its Chinese name as
 * "shipName". Unlike the all-ships map button, it starts the activity without checking the login
 * flag.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.activity.OneShipMapActivity;
import com.quavavel.haiyunquan.entity.ShipEntity;

class ShipCollectMapClickListener implements View.OnClickListener {
    final ShipCollectAdapter adapter;
    private final ShipEntity ship;

    ShipCollectMapClickListener(ShipCollectAdapter adapter, ShipEntity ship) {
        this.adapter = adapter;
        this.ship = ship;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, OneShipMapActivity.class);
        intent.putExtra("mmsinum", ship.getMmsinum());
        intent.putExtra("shipName",ship.getNamecn());
        adapter.context.startActivity(intent);
    }
}
