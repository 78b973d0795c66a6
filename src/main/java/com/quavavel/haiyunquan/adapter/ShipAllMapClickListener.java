/*
 * When the app's login flag is set, opens the single-ship map for the captured ship, passing its
 * mmsinum and its Chinese name as "shipName". Otherwise it asks for a login by broadcasting a
 * "to_login" action.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.activity.OneShipMapActivity;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class ShipAllMapClickListener implements View.OnClickListener {
    final ShipAllAdapter adapter;
    private final ShipEntity ship;

    ShipAllMapClickListener(ShipAllAdapter adapter, ShipEntity ship) {
        this.adapter = adapter;
        this.ship = ship;
    }

    @Override
    public void onClick(View v) {
        if (AppHelper.loggedIn) {
            Intent intent = new Intent();
            intent.setClass(adapter.context, OneShipMapActivity.class);
            intent.putExtra("mmsinum", ship.getMmsinum());
            intent.putExtra("shipName", ship.getNamecn());
            adapter.context.startActivity(intent);
        } else {
            // The login request uses the "shipcast" action rather than the list's "shipallcast",
            // so only receivers registered for that action get it.
            Intent intent = new Intent();
            intent.setAction("com.quavavel.haiyunquan.shipcast");
            intent.putExtra("action_type", "to_login");
            adapter.context.sendBroadcast(intent);
        }
    }
}
