/*
 * Toggles a river entry's third status colour between black and red when clicked. It updates the
 * entity field and the clicked TextView together, so a rebound row shows the same colour. It then
 * republishes the adapter's list to the activity. Colours other than black or red are left
 * unchanged.
 */
package com.quavavel.haiyunquan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quavavel.haiyunquan.activity.MyFleetDetailsDomesticTrade;
import com.quavavel.haiyunquan.entity.NorthIntoTheRiver;

class RiverThirdStatusClickListener implements View.OnClickListener{
	private final NorthIntoTheRiver river;
	final DomesticTradeAdapter adapter;
	
	RiverThirdStatusClickListener(final DomesticTradeAdapter adapter,final NorthIntoTheRiver river){
		this.adapter = adapter;
		this.river = river;
	}
	
	public void onClick(final View v) {
		if (river.status_three_Color == Color.BLACK) {
			river.status_three_Color = Color.RED;
			((TextView) v).setTextColor(Color.RED);
		} else if (river.status_three_Color == Color.RED) {
			river.status_three_Color = Color.BLACK;
			((TextView) v).setTextColor(Color.BLACK);
		}
		MyFleetDetailsDomesticTrade.mFinalList = adapter.items;
	}
}
