/*
 * Applies the choice from a special-item dialog: the checked button's text becomes the row value
 * at position in List_special_status. For the 打孔 and 加温 items, the choice is also copied into
 * myFleetSpecialEntity, plus the extra punch option or heating input that SpecialToggleListener
 * reveals. The listener then refreshes specialAdapter, sets the static isOperationsSave flag and
 * shows the special star.
 */
package com.quavavel.haiyunquan.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavavel.haiyunquan.R;

class SpecialChoiceListener implements DialogInterface.OnClickListener{
	final MyFleetDetailActivity activity;
	private final RadioGroup choiceGroup;
	private final RadioButton option1;
	private final RadioButton option2;
	/**
	 * Compared with 打孔 and 加温; any other text only updates the list row.
	 */
	private final String type;
	private final EditText heatingInput;
	private final RadioButton option3;
	private final RadioGroup punchGroup;
	private final RadioButton punchOption1;
	private final RadioButton punchOption2;
	private final RadioButton option4;
	private final RadioButton option5;
	private final String key;
	private final int position;
	
	SpecialChoiceListener(MyFleetDetailActivity activity,RadioGroup group1,RadioButton button1,RadioButton button2,String string2,EditText text,RadioButton button3,
			RadioGroup group2,RadioButton button4,RadioButton button5,RadioButton button6,RadioButton button7,String string,int position){
		this.activity = activity;
		choiceGroup = group1;
		option1 = button1;
		option2 = button2;
		type = string2;
		heatingInput = text;
		option3 = button3;
		punchGroup = group2;
		punchOption1 = button4;
		punchOption2 = button5;
		option4 = button6;
		option5 = button7;
		key = string;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String spValue=null;
		switch (choiceGroup.getCheckedRadioButtonId()) {
		case R.id.radioButton1:
				spValue = option1.getText().toString();
				// 打孔 and 加温 keep the chosen value in the entity, which is what addShip sends.
				if(type.equals("打孔")) activity.myFleetSpecialEntity.setPubch(spValue);
				if(type.equals("加温")) activity.myFleetSpecialEntity.setHeating(spValue);
			break;
		case R.id.radioButton2:
				spValue = option2.getText().toString();
				if(type.equals("打孔")) activity.myFleetSpecialEntity.setPubch(spValue);
				if(type.equals("加温")){
					if (spValue.equals("是")) {
						activity.myFleetSpecialEntity.setHeating("是");
						if (activity.myFleetSpecialEntity.getHeating().equals("是")) {
							// Row text joins the choice and the heating input with a space, so 是
							// and 40 give "是 40", while the entity keeps 40 alone as its heating
							// value.
							spValue = spValue + " " + heatingInput.getText().toString();
							activity.myFleetSpecialEntity.setHeatingValue(heatingInput.getText().toString());
						}
					}
				}
			break;
		case R.id.radioButton3:
				spValue = option3.getText().toString();
				if(type.equals("打孔")){
					if (spValue.equals("无")) {
						activity.myFleetSpecialEntity.setPubch("无");
						switch (punchGroup.getCheckedRadioButtonId()) {
						case R.id.radioButton6:
							// With 无 chosen, the row shows 无 plus the sub-option text and the
							// entity keeps the trimmed sub-option as its punch value; with no
							// sub-option checked, only 无 remains.
							spValue = spValue + " " + punchOption1.getText().toString();
							activity.myFleetSpecialEntity.setPubchVal(punchOption1.getText().toString().trim());
							break;
						case R.id.radioButton7:
							spValue = spValue + " " + punchOption2.getText().toString();
							activity.myFleetSpecialEntity.setPubchVal(punchOption2.getText().toString().trim());
							break;
						}
					}else{
						spValue = option3.getText().toString();
					}
				}
				if(type.equals("加温")) activity.myFleetSpecialEntity.setHeating(spValue);
			break;
		case R.id.radioButton4:
				spValue = option4.getText().toString();
			break;
		case R.id.radioButton5:
				spValue = option5.getText().toString();
			break;
		}
		
		// 专项提示
		if (key.equals("dataTwoYes") && spValue.equals("是")) {
				// When key is dataTwoYes and the choice is 是, rows 1 to 6 are reset to 否 first.
				// The set at position comes after, so a row inside that range still gets the
				// chosen value.
				for (int j = 1; j < 7; j++) {
						activity.List_special_status.set(j, "否");
				}
		} 
		activity.List_special_status.set(position, spValue);
		activity.specialAdapter.notifyDataSetChanged();
		MyFleetDetailActivity.isOperationsSave = true;
		activity.tv_title_star_special.setVisibility(View.VISIBLE);
	}	
}
