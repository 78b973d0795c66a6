/*
 * For a ship whose fans_num is exactly "0", shows a "no owner" toast. Otherwise it records its row
 * as the selected position and broadcasts an "owner" action on the all-ships channel with the row
 * index.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class ShipAllOwnerClickListener implements View.OnClickListener {
    final ShipAllAdapter adapter;
    private final ShipEntity ship;
    private final int position;

    ShipAllOwnerClickListener(ShipAllAdapter adapter, ShipEntity ship, int position) {
        this.adapter = adapter;
        this.ship = ship;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // On this branch no broadcast is sent and selectedPosition keeps its previous value.
        if (ship.getFans_num().equals("0")) {
            AppHelper.showToast(adapter.context, "无所有人");
        } else {
            // The index is sent as a decimal string of the captured position.
            adapter.selectedPosition = position;
            Intent intent = new Intent();
            intent.putExtra("action_type", "owner");
            intent.putExtra("index", adapter.selectedPosition + "");
            intent.setAction("com.quavavel.haiyunquan.shipallcast");
            adapter.context.sendBroadcast(intent);
        }
    }
}
