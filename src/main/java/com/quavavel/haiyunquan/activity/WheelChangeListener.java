/*
 * Keeps a child wheel in step with its parent wheel: each parent change loads the child with the
 * matching row of the two-level array and moves it back to its first item.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;

import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

class WheelChangeListener implements OnWheelChangedListener{

	final Activity activity;
	private final WheelView childWheel;
	private final String[][] childItems;
	
	WheelChangeListener(Activity activity,WheelView childWheel,String[][] array){
		this.activity = activity;
		this.childWheel = childWheel;
		childItems = array;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A parent index of 2, for example, shows childItems[2].
		childWheel.setAdapter(new ArrayWheelAdapter(childItems[newValue]));
		childWheel.setCurrentItem(0);
	}
	
}
