/*
 * Reacts to a change on the wheel of the two-level cargo kind dialog that it is attached to. The
 * custom-text EditText is shown only when the chosen second-level option is 自定义 and is hidden
 * otherwise, and its text is cleared either way. The soft keyboard is then closed after every
 * change.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * 货物类型的二级联动自定义对话框监听器
 *
 */
class CustomKindWheelListener implements OnWheelChangedListener {
    final CargoPublishActivity activity;
	private final WheelView firstWheel;
	private final WheelView secondWheel;
	private final String[] firstLevelNames;
	private final String[][] secondLevelOptions;
	private final EditText customInput;
	private final InputMethodManager inputMethodManager;

	CustomKindWheelListener(CargoPublishActivity activity,
			String names[], WheelView wheel, String[][] options, WheelView secondWheel,
			EditText editText, InputMethodManager inputMethodManager) {
        this.activity = activity;
		firstLevelNames = names;
		firstWheel = wheel;
		secondLevelOptions = options;
		this.secondWheel = secondWheel;
		customInput = editText;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		String first = firstLevelNames[firstWheel.getCurrentItem()];
		// Both indexes come from the wheels, not newValue, so the lookup always uses the row of
		// the first wheel's current choice whichever wheel fired.
		String second = secondLevelOptions[firstWheel.getCurrentItem()][secondWheel
				.getCurrentItem()];
		if (second.equals("自定义")) {
			customInput.setVisibility(View.VISIBLE);
			customInput.setText("");
		} else {
			customInput.setVisibility(View.GONE);
			customInput.setText("");
		}
		// 隐藏输入法
		inputMethodManager.hideSoftInputFromWindow(
				customInput.getWindowToken(), 0);

	}

}
