/*
 * Applies a three-option radio choice made in a dialog to one basic ship field. On the dialog's
 * button click it reads the checked button's text, records the row index and that text in the
 * activity's shared AllPosition and AllStatus, and passes both to SaveBasic with that row's title.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavavel.haiyunquan.R;

class BasicChoiceListener implements DialogInterface.OnClickListener{
	
	final MyFleetDetailActivity activity ;
	private final RadioGroup group;
	private final RadioButton button1;
	private final RadioButton button2;
	private final RadioButton button3;
	/**
	 * Row in List_basic_title whose value this dialog edits.
	 */
	private final int index;
	BasicChoiceListener(MyFleetDetailActivity activity, RadioGroup group,RadioButton button1,RadioButton button2,RadioButton button3,int index){
		this.activity = activity;
		this.group = group;
		this.button1 = button1;
		this.button2 = button2;
		this.button3 = button3;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays empty when none of the three listed buttons is checked, and the empty value is
		// then passed to SaveBasic.
		String value="";
		switch (group.getCheckedRadioButtonId()) {
		case R.id.radioButton1:
				value = button1.getText().toString();
			break;
		case R.id.radioButton2:
					value = button2.getText().toString();
			break;
		case R.id.radioButton3:
				value = button3.getText().toString();
			break;
		}
		activity.AllPosition = index;
		activity.AllStatus = value;
		activity.SaveBasic(activity.shipId, activity.List_basic_title.get(index), value);
	}
}
