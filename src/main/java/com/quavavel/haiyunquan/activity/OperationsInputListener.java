/*
 * Confirms a typed operations value by validating the text with isOperationsRegular. When that
 * returns an empty string, the text is stored at position in List_operations_status,
 * operationsAdapter is refreshed and the special trend title data are rebuilt. Unsaved operations
 * are then flagged and the dialog closes.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.util.AppHelper;

class OperationsInputListener implements View.OnClickListener{

	final MyFleetDetailActivity activity;
	private final EditText editText;
	private final String title;
	private final int position;
	private final AlertDialog dialog;
	OperationsInputListener(MyFleetDetailActivity activity,EditText text,String string,int position,AlertDialog dialog){
		this.activity = activity;
		editText = text;
		title = string;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String e_operation_value= editText.getText().toString();
		if (activity.isOperationsRegular(title, e_operation_value).equals("")) {
			activity.List_operations_status.set(position, e_operation_value);
			activity.operationsAdapter.notifyDataSetChanged();
			//保存前更新数据
			activity.InitSpecialTrendsTitleDataDomestic();
			activity.InitSpecialTrendsTitleDataGoods();
			MyFleetDetailActivity.isOperationsSave=true;
			activity.tv_title_star_operations.setVisibility(View.VISIBLE);
			dialog.dismiss();
		} else {
			AppHelper.showToast(activity.mContext,
					activity.isOperationsRegular(title, e_operation_value));
		}
	}
}
