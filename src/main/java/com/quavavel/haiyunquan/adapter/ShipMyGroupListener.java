/*
 * Click handler for one ship row that stores the row's position on ShipMyAdapter and broadcasts a
 * "group" event carrying that position.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class ShipMyGroupListener implements View.OnClickListener {

	final ShipMyAdapter adapter;
	private final int position;

	ShipMyGroupListener(ShipMyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View arg0) {
        // update selected Item position
		adapter.selectedPosition = position;
        // set broadcast
        Intent intent = new Intent();
        intent.putExtra("action_type", "group");
        // The index is sent as a decimal string, so position 3 arrives as "3" and a receiver gets
        // a String, not an int.
        intent.putExtra("index", adapter.selectedPosition + "");
        // set action
        intent.setAction("com.quavavel.haiyunquan.shipmycast");
        // send
        adapter.context.sendBroadcast(intent);
	}

}
