/*
 * Confirms a typed basic field value. It records position and text in AllPosition and AllStatus,
 * then checks the text with isBasicRegular against the row's title; on an empty result it calls
 * SaveBasic and closes the dialog.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.util.AppHelper;

class BasicInputConfirmListener implements View.OnClickListener{
	
	final MyFleetDetailActivity activity;
	private final int position;
	private final EditText editText;
	private final AlertDialog dialog;
	BasicInputConfirmListener(MyFleetDetailActivity activity, int index,EditText text,AlertDialog dialog){
		this.activity = activity;
		position = index;
		editText = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.AllPosition = position;
		activity.AllStatus = editText.getText().toString();
		String key = activity.List_basic_title.get(position);
		if (activity.isBasicRegular(key, activity.AllStatus).equals("")) {
			activity.SaveBasic(activity.shipId, activity.List_basic_title.get(position), activity.AllStatus);
			dialog.dismiss();
		} else {
			AppHelper.showToast(activity.mContext,
					activity.isBasicRegular(key, activity.AllStatus));
		}
	}
}
