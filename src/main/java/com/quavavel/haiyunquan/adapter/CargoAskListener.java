/*
 * Click handler for a row's ask area: it records the row as the adapter's selectedPosition, then
 * broadcasts the cargomycast action with action_type "ask" and the position as a decimal string
 * under "index".
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class CargoAskListener implements View.OnClickListener {

	private final int position;
	
	final CargoAdapter2 adapter;

	CargoAskListener(CargoAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		Intent intent = new Intent();
		intent.putExtra("action_type", "ask");
		intent.putExtra("index", ""+adapter.selectedPosition);
		intent.setAction("com.quavavel.haiyunquan.cargomycast");
		adapter.context.sendBroadcast(intent);
	}
	
}
