/*
 * Shows or hides the extra inputs of a special-item dialog as its main radio choice changes, so
 * SpecialChoiceListener finds the punch sub-options or the heating input visible only when they
 * apply.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;

class SpecialToggleListener implements RadioGroup.OnCheckedChangeListener{
	final MyFleetDetailActivity activity;
	private final String type;
	private final RadioGroup punchGroup;
	private final RadioButton punchOption1;
	private final RadioButton punchOption2;
	private final EditText heatingInput;
	private final TextView heatingLabel;
	private final LinearLayout heatingLayout;
	
	SpecialToggleListener(MyFleetDetailActivity activity,String string,RadioGroup group,RadioButton button1,RadioButton button2,EditText text,TextView textview,LinearLayout layout){
		this.activity = activity;
		type = string;
		punchGroup = group;
		punchOption1 = button1;
		punchOption2 = button2;
		heatingInput = text;
		heatingLabel = textview;
		heatingLayout = layout;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(type.equals("打孔")){
			// For 打孔, radioButton3 reveals the punch group and both of its options; any other
			// choice hides the two options but leaves the group's own visibility as it was.
			if (checkedId == R.id.radioButton3) {
				punchGroup.setVisibility(View.VISIBLE);
				punchOption1.setVisibility(View.VISIBLE);
				punchOption2.setVisibility(View.VISIBLE);
			}else{
				punchOption1.setVisibility(View.GONE);
				punchOption2.setVisibility(View.GONE);
			}
		}else{
			punchGroup.setVisibility(View.GONE);
		}
		
		// For 加温, radioButton2 reveals the heating input and its label; for any other type the
		// whole heating layout is hidden.
		if(type.equals("加温")){
			if (checkedId == R.id.radioButton2) {
				heatingInput.setVisibility(View.VISIBLE);
				heatingLabel.setVisibility(View.VISIBLE);
			}else{
				heatingInput.setVisibility(View.GONE);
				heatingLabel.setVisibility(View.GONE);
			}
		}else{
			heatingLayout.setVisibility(View.GONE);
		}
	}
}
