/*
 * Records the raw screen coordinates of each touch in AppHelper.counterX and counterY, where
 * MessageCopyListener reads them to place its dialog.
 */
package com.quavavel.haiyunquan.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

class TouchPositionListener implements View.OnTouchListener {

	
	TouchPositionListener(ChatAdapter ca) {
	}

	
	public boolean onTouch(View v, MotionEvent event) {
		AppHelper.counterX = (int) event.getRawX();
		AppHelper.counterY = (int) event.getRawY();
		// Returns false so the touch still reaches the view's own handling, including long-press
		// detection.
		return false;
	}

}
