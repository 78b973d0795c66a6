/*
 * Click handler for a row's edit area: it stores the position as selectedPosition, then starts
 * CargoPublishActivity. The intent carries an integer action_type of 1, unlike the string
 * action_type of the broadcast handlers, and the row's cargo as the "cargo" serializable extra.
 * That entry must implement Serializable or the cast throws.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavavel.haiyunquan.activity.CargoPublishActivity;

import java.io.Serializable;

class CargoEditListener implements View.OnClickListener {

	private final int position;
	
	final CargoAdapter2 adapter;

	CargoEditListener(CargoAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		Intent intent = new Intent();
		intent.setClass(adapter.context, CargoPublishActivity.class);
		intent.putExtra("action_type", 1);
		Bundle b = new Bundle();
		b.putSerializable("cargo", (Serializable)adapter.cargoList.get(adapter.selectedPosition));
		intent.putExtras(b);
		adapter.context.startActivity(intent);
	}
	
}
