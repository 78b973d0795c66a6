/*
 * Per-row cache of the views that CargoAdapter2.getView looks up once after inflating; it lives in
 * the row's tag, so recycled rows skip findViewById.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CargoViewHolder {
	
	TextView categoryText;
	TextView quantityText;
	TextView dateText;
	TextView portText;
	TextView askNumText;
	TextView reportNumText;
	TextView timeText;
	public LinearLayout buttonBox;
	LinearLayout askLayout, updateLayout, reportLayout, deleteLayout;

	final CargoAdapter2 adapter;

	CargoViewHolder(CargoAdapter2 adapter) {
		this.adapter = adapter;
	}
}
