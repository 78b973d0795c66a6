/*
 * On a long press, copies the row's input text into the static AppHelper.textZ and shows a
 * CopyDialog near the last touch. The touch point comes from AppHelper.counterX and counterY,
 * which TouchPositionListener records.
 */
package com.quavavel.haiyunquan.adapter;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.ui.dialog.CopyDialog;
import com.quavavel.haiyunquan.util.AppHelper;

class MessageCopyListener implements View.OnLongClickListener {

	final ChatAdapter outer;
	private final MessageViews views;
	MessageCopyListener(ChatAdapter ca,MessageViews views) {
		this.outer = ca;
		this.views = views;
	}

	
	public boolean onLongClick(View v) {
		AppHelper.textZ = views.inputText.getText().toString();
		CopyDialog myDialog = new CopyDialog(
				outer.context, R.style.CopyDialog);
		myDialog.setCanceledOnTouchOutside(true);
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams WindowParams = new WindowManager.LayoutParams();
		// On a 1080x1920 screen, a touch at (900, 1200) gives x = 900 - 540 = 360 and y = 1200 -
		// 960 - 128 = 112.
		WindowParams.x = AppHelper.counterX - AppHelper.screenWidth / 2;
		WindowParams.y = AppHelper.counterY - AppHelper.screenHeight
				/ 2 - AppHelper.screenHeight / 15;
		window.setAttributes(WindowParams);
		myDialog.show();
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
