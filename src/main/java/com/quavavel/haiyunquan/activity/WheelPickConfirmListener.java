/*
 * Reads the parent and child wheel picks when the dialog is confirmed and stores the row position
 * and the combined "parent,child" text in AllPosition and AllStatus. It then saves through
 * SaveBasic, but only for the two titles it checks.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;

import com.quavavel.haiyunquan.ui.wheel.WheelView;

class WheelPickConfirmListener implements DialogInterface.OnClickListener{

	final MyFleetDetailActivity activity;
	private final String[] parentItems;
	private final WheelView parentWheel;
	private final String[][] childItems;
	private final WheelView childWheel;
	private final int position;
	private final String title;
	
	WheelPickConfirmListener(MyFleetDetailActivity activity,String[] array,WheelView view1,String[][] allarray,WheelView view2,int position,String string){
		this.activity = activity;
		parentItems = array;
		parentWheel = view1;
		childItems = allarray;
		childWheel = view2;
		this.position = position;
		title = string;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String typevalue = parentItems[parentWheel.getCurrentItem()];
		String countryvalue = "";
		// An empty child row has no item to read, so the child part stays empty and AllStatus
		// becomes, for example, "X,".
		if (childItems[parentWheel.getCurrentItem()].length > 0) {
			countryvalue = childItems[parentWheel.getCurrentItem()][childWheel.getCurrentItem()];
		}
		activity.AllPosition = position;
		activity.AllStatus = typevalue + "," + countryvalue;
		// 船籍港 saves only the child pick and 船舶类型 saves both picks; any other title saves nothing,
		// though AllPosition and AllStatus are already set.
		if (title.equals("船籍港")) {
			activity.SaveBasic(activity.shipId, activity.List_basic_title.get(position), countryvalue);
		} else if (title.equals("船舶类型")) {
			activity.SaveBasic(activity.shipId, activity.List_basic_title.get(position), typevalue + ","
					+ countryvalue);
		}
	}
	
}
