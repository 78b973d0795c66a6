/*
 * Handles a click on a title row in update mode. It first republishes the adapter's list to
 * MyFleetDetailsDomesticTrade.mFinalList, then broadcasts the row's title, its colour flag and its
 * position with action "action".
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.activity.MyFleetDetailsDomesticTrade;

class TitleClickListener implements View.OnClickListener{
	private final String title;
	private final String titleColorFlag;
	final DomesticTradeAdapter adapter;
	private final int index;
	
	TitleClickListener(final DomesticTradeAdapter adapter,final String title,final String titleColorFlag, int index){
		this.adapter = adapter;
		this.title = title;
		this.titleColorFlag = titleColorFlag;
		this.index = index;
	}
	
	public void onClick(final View v) {
		Intent titleIntent = new Intent();
		MyFleetDetailsDomesticTrade.mFinalList = adapter.items;
		titleIntent.setAction("action");
		titleIntent.putExtra("title", title);
		titleIntent.putExtra("title_Color_Flag", titleColorFlag);
		// The position travels as a string, so position 3 is sent as "3" and receivers must parse
		// it.
		titleIntent.putExtra("Flag", index+"");
		adapter.context.sendBroadcast(titleIntent);
	}
}
