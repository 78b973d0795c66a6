/*
 * Applies a radio choice from an operations dialog to one row. The checked button's text is
 * written into List_operations_status at position and the list adapter is refreshed. The domestic
 * and goods special trend title data are then rebuilt, and the static isOperationsSave flag plus
 * the visible star mark the operations as changed.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavavel.haiyunquan.R;

class OperationsChoiceListener implements DialogInterface.OnClickListener{
	final MyFleetDetailActivity activity;
	private final RadioGroup group;
	private final RadioButton button1;
	private final RadioButton button2;
	private final RadioButton button3;
	private final int position;
	
	OperationsChoiceListener(MyFleetDetailActivity activity, RadioGroup group,RadioButton button1,RadioButton button2,RadioButton button3,int position){
		this.activity = activity;
		this.group = group;
		this.button1 = button1;
		this.button2 = button2;
		this.button3 = button3;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays empty when none of the three buttons is checked.
		String spValue="";
		switch (group.getCheckedRadioButtonId()) {
		case R.id.radioButton1:
			spValue = button1.getText().toString();
			// The 无 option is stored as an empty string rather than as its label.
			if(spValue.equals("无")){
				spValue = "";
			}
			break;
		case R.id.radioButton2:
				spValue = button2.getText().toString();
			break;
		case R.id.radioButton3:
				spValue = button3.getText().toString();
			break;
		}
		activity.List_operations_status.set(position, spValue);
		activity.operationsAdapter.notifyDataSetChanged();
		//保存前更新数据
		activity.InitSpecialTrendsTitleDataDomestic();
		activity.InitSpecialTrendsTitleDataGoods();
		MyFleetDetailActivity.isOperationsSave=true;
		activity.tv_title_star_operations.setVisibility(View.VISIBLE);
	}
}
