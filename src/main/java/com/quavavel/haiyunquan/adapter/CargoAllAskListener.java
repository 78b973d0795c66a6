/*
 * Click handler for one cargo row that records the row's position on the CargoAdapter and
 * broadcasts an "ask" event carrying that position.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class CargoAllAskListener implements View.OnClickListener {
	  
	final CargoAdapter adapter;
	private final int position;

	CargoAllAskListener(CargoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View arg0) {
        // update selected Item position
		adapter.selectedIndex = position;
        // set broadcast
        Intent intent = new Intent();
        intent.putExtra("action_type", "ask");
        // The index is sent as a decimal string, so position 3 arrives as "3" and a receiver gets
        // a String, not an int.
        intent.putExtra("index", adapter.selectedIndex + "");
        // set action
        intent.setAction("com.quavavel.haiyunquan.cargoallcast");
        // send
        adapter.context.sendBroadcast(intent);
	}
}
