/*
 * Click listener that turns on the text cursor of the EditText it was built with whenever the view
 * it is attached to is clicked.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 点击时显示光标的监听器
 *
 */
class CursorShowListener implements View.OnClickListener {
    final CargoPublishActivity activity;
	private final EditText input;

	CursorShowListener(CargoPublishActivity activity,
			EditText editText) {
        this.activity = activity;
		input = editText;
	}

	@Override
	public void onClick(View view) {
		input.setCursorVisible(true);
	}
}
