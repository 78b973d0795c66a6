/*
 * Makes the given EditText's cursor visible on each click; it never turns the cursor off.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.widget.EditText;

class EditTextCursorListener implements View.OnClickListener {

	private final EditText editText;

	final CargoSelectActivity activity;

	EditTextCursorListener(CargoSelectActivity act, EditText editText) {
		activity = act;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {
		editText.setCursorVisible(true);
	}

}
