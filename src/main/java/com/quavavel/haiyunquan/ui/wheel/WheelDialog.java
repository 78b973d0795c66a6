package com.quavavel.haiyunquan.ui.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog holding a picker layout (wheels and their buttons), shown at the bottom of the screen.
 */
public class WheelDialog extends Dialog {

	public WheelDialog(Context context, int theme, View content) {
		super(context, theme);
		setContentView(content);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
