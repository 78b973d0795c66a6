/*
 * Click handler for a row's report area, taking the same steps as the ask and delete handlers: it
 * sets selectedPosition, then sends a cargomycast broadcast with action_type "report" and the
 * position as the string "index".
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

class CargoReportListener implements View.OnClickListener {

	private final int position;

	final CargoAdapter2 adapter;

	CargoReportListener(CargoAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		Intent intent = new Intent();
		intent.putExtra("action_type", "report");
		intent.putExtra("index", "" + adapter.selectedPosition);
		intent.setAction("com.quavavel.haiyunquan.cargomycast");
		adapter.context.sendBroadcast(intent);
	}

}
