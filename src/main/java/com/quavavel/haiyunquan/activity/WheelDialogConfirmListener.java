/*
 * Confirm button of the two-level wheel dialogs on the publish screen. It reads the first-level
 * name and second-level option from the wheels' positions, and it uses the typed text in place of
 * the option when the option is 自定义. The joined "first second" text goes into the kind, start or
 * end field, chosen by type and field.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

/**
 * 自定义对话框的确定监听器
 *
 */
class WheelDialogConfirmListener implements View.OnClickListener {
    final CargoPublishActivity activity;
	private final WheelView firstWheel;
	private final WheelView secondWheel;
	private final String[] firstLevelNames;
	private final String[][] secondLevelOptions;
	private final EditText customInput;
	private final String type;
	private final Dialog dialog;
	private final String field;

	WheelDialogConfirmListener(CargoPublishActivity activity,
			String names[], WheelView wheel, String[][] options, WheelView secondWheel,
			EditText editText, String type, Dialog dialog, String field) {
        this.activity = activity;
		firstLevelNames = names;
		firstWheel = wheel;
		secondLevelOptions = options;
		this.secondWheel = secondWheel;
		customInput = editText;
		this.type = type;
		this.dialog = dialog;
		this.field = field;
	}

	@Override
	public void onClick(View v) {

		// Both positions are read from the wheels, so the second index must fall within the first
		// wheel's current row.
		String first = firstLevelNames[firstWheel.getCurrentItem()];
		String second = secondLevelOptions[firstWheel.getCurrentItem()][secondWheel
				.getCurrentItem()];
		// For cargo types, the length and isKinds checks run on the text box only when the custom
		// option is chosen.
		String text = customInput.getText().toString();
		// Limits are 5 characters for cargo types and 20 for port areas, for custom text only. The
		// dialog stays open when a check fails, and any other type does nothing.
		if (type.equals(ShipDialogs.cargoTypes)) {
			if (second.equals("自定义") && text.length() > 5) {
                AppHelper.showToast(activity.getApplicationContext(),
						"您输入的货种不能超过5个字符");
			} else {
				//判断货种类型是否正确
				if(second.equals("自定义") && !activity.isKinds(text))
				{ 
                    AppHelper.showToast(activity.getApplicationContext(),
						"请输入正确的货种类型");
			 
				}else {
					// First name "A" with custom text "B" gives "A B", and a fixed option is
					// joined the same way with one space.
					if (second.equals("自定义")) {
					activity.met_cargo_kinds1.setText(first + " "
							+ text);
				} else
					activity.met_cargo_kinds1.setText(first + " "
							+ second);
				dialog.dismiss();
				}
			}
		} else if (type.equals(ShipDialogs.portAreas)) {
			if (second.equals("自定义") && text.length() > 20) {
                AppHelper.showToast(activity.getApplicationContext(),
						"您输入的码头不能超过20个字符");
			} else {
				if (second.equals("自定义")) {
					// A field value other than "start" or "end" writes nothing, but the dialog
					// still closes.
					if (field.equals("start"))
						activity.met_cargo_start1
								.setText(first + " " + text);
					else if (field.equals("end"))
						activity.met_cargo_end1.setText(first + " "
								+ text);
				} else {
					if (field.equals("start"))
						activity.met_cargo_start1
								.setText(first + " " + second);
					else if (field.equals("end"))
						activity.met_cargo_end1.setText(first + " "
								+ second);

				}
				// Unlike the cargo kind branch, port text gets no content check beyond its length.
				dialog.dismiss();
			}
		}
	}
}
