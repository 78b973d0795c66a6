/*
 * Toggles the colour of one group of rows in MyFleetDetailsDomesticTrade's flat list when a
 * broadcast names a group header. The Flag extra is the header's index in finalList, and the
 * header's count tells how many rows after it belong to it. Titles in the first set colour
 * MeridianLine rows, which have two colour fields; titles in the second set colour
 * NorthIntoTheRiver rows, which have four. When title_Color_Flag is "0" the rows turn red and the
 * header's flag becomes "1"; any other value turns them black and sets it back to "0".
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.quavavel.haiyunquan.entity.MeridianLine;
import com.quavavel.haiyunquan.entity.NorthIntoTheRiver;
import com.quavavel.haiyunquan.entity.TitleString;

class MyFleetDomesticTradeReceiver extends BroadcastReceiver {

	final MyFleetDetailsDomesticTrade trade;

	MyFleetDomesticTradeReceiver(MyFleetDetailsDomesticTrade trade) {
		this.trade = trade;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		String title_Name = intent.getStringExtra("title");
		String title_Color_Flag = intent.getStringExtra("title_Color_Flag");
		// Flag arrives as a string and must parse as an int, or parseInt throws
		// NumberFormatException.
		int position = Integer.parseInt(intent.getStringExtra("Flag"));
		TitleString entity = (TitleString) trade.finalList.get(position);
		if (title_Name.equals("南北线") || title_Name.equals("北进江") || title_Name.equals("外贸") || title_Name.equals("南进江")
				|| title_Name.equals("散货") || title_Name.equals("杂货") || title_Name.equals("液货")) {
			if (title_Color_Flag.equals("0")) {
				// Group rows come directly after the header; e.g. a header at 4 with count 3
				// covers indices 5, 6 and 7.
				for (int i = position + 1; i < entity.count + position + 1; i++) {
					MeridianLine item = (MeridianLine) trade.finalList.get(i);
					item.status_first_Color = Color.RED;
					item.status_second_Color = Color.RED;
				}
				((TitleString) trade.finalList.get(position)).title_Color_Flag = "1";
			} else {
				for (int i = position + 1; i < entity.count + position + 1; i++) {
					MeridianLine item = (MeridianLine) trade.finalList.get(i);
					item.status_first_Color = Color.BLACK;
					item.status_second_Color = Color.BLACK;
				}
				((TitleString) trade.finalList.get(position)).title_Color_Flag = "0";
			}
		} else if (title_Name.equals("北方海域") || title_Name.equals("南方海域") || title_Name.equals("长江内河") || title_Name.equals("珠江内河")
				|| title_Name.equals("京杭运河") || title_Name.equals("其它货")) {
			if (title_Color_Flag.equals("0")) {
				for (int i = position + 1; i < entity.count + position + 1; i++) {
					NorthIntoTheRiver item = (NorthIntoTheRiver) trade.finalList.get(i);
					item.status_first_Color = Color.RED;
					item.status_second_Color = Color.RED;
					item.status_three_Color = Color.RED;
					item.status_four_Color = Color.RED;
				}
				((TitleString) trade.finalList.get(position)).title_Color_Flag = "1";
			} else {
				for (int i = position + 1; i < entity.count + position + 1; i++) {
					NorthIntoTheRiver item = (NorthIntoTheRiver) trade.finalList.get(i);
					item.status_first_Color = Color.BLACK;
					item.status_second_Color = Color.BLACK;
					item.status_three_Color = Color.BLACK;
					item.status_four_Color = Color.BLACK;
				}
				((TitleString) trade.finalList.get(position)).title_Color_Flag = "0";
			}
		}
		// Runs even when the title matched neither set, in which case no row changed.
		trade.mAdapter.notifyDataSetChanged();
	}
}
