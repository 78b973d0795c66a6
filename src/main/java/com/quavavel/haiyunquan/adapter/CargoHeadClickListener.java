/*
 * Handles a click on a cargo row head in CargoAdapter: it records the row's index as the adapter's
 * selection, then broadcasts it as a string extra with action type "head".
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class CargoHeadClickListener implements View.OnClickListener{
	private final int index;
	final CargoAdapter cargoAdapter;
	
	CargoHeadClickListener(final CargoAdapter adapter,int index){
		this.cargoAdapter = adapter;
		this.index = index;
	}
	
	public void onClick(View v) {
		cargoAdapter.selectedIndex = index;
		
		Intent intent = new Intent();
		intent.putExtra("action_type", "head");
		intent.putExtra("index", "" + cargoAdapter.selectedIndex);
		intent.setAction("com.quavavel.haiyunquan.cargoallcast");
		cargoAdapter.context.sendBroadcast(intent);
	}
}
