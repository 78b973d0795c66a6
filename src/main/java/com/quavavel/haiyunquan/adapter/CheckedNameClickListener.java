package com.quavavel.haiyunquan.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import java.util.HashSet;

/**
 * Keeps a tapped box's label in the checked names when the tap checks it, and takes it out when
 * the tap clears it.
 */
class CheckedNameClickListener implements OnClickListener {

	private final HashSet<String> checkedNames;

	CheckedNameClickListener(HashSet<String> checkedNames) {
		this.checkedNames = checkedNames;
	}

	public void onClick(View v) {
		CheckBox box = (CheckBox) v;
		if (box.isChecked()) {
			checkedNames.add(box.getText().toString());
		} else {
			checkedNames.remove(box.getText().toString());
		}
	}

}
