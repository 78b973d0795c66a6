/*
 * Toggles a north–south entry's second status colour between black and red when clicked. It writes
 * the new colour to both the entity and the clicked TextView, then republishes the adapter's list
 * to the activity. Colours other than black or red are left as they are.
 */
package com.quavavel.haiyunquan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quavavel.haiyunquan.activity.MyFleetDetailsDomesticTrade;
import com.quavavel.haiyunquan.entity.MeridianLine;

class SecondStatusClickListener implements View.OnClickListener{
	private final MeridianLine line;
	final DomesticTradeAdapter adapter;
	
	SecondStatusClickListener(final DomesticTradeAdapter adapter,final MeridianLine line){
		this.adapter = adapter;
		this.line = line;
	}
	
	public void onClick(final View v) {
		if (line.status_second_Color == Color.BLACK) {
			line.status_second_Color = Color.RED;
			((TextView) v).setTextColor(Color.RED);
		} else if (line.status_second_Color == Color.RED) {
			line.status_second_Color = Color.BLACK;
			((TextView) v).setTextColor(Color.BLACK);
		}
		MyFleetDetailsDomesticTrade.mFinalList = adapter.items;
	}
	
}
