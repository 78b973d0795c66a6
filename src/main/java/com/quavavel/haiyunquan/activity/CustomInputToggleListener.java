/*
 * Shows the typed-entry field only while the two linked wheels rest on the custom entry, and hides
 * the soft keyboard after every wheel change. It reads both wheels' current rows rather than the
 * callback arguments, so the result is the same whichever wheel fired.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * @Title: CustomInputToggleListener
 * @Type: CustomInputToggleListener
 * @描述: 货品选择自定义输入联动事件监听
 */
class CustomInputToggleListener implements OnWheelChangedListener {

    private final WheelView firstWheel;

    private final String[] items;

    private final String[][] subItems;

    private final WheelView secondWheel;

    private final EditText customInput;

    private final InputMethodManager inputManager;

    final CargoSelectActivity activity;

    CustomInputToggleListener(CargoSelectActivity act, String[] items,
                              WheelView firstWheel, String[][] subItems,
                              WheelView secondWheel, EditText customInput,
                              InputMethodManager inputManager) {
        activity = act;
        this.items = items;
        this.firstWheel = firstWheel;
        this.subItems = subItems;
        this.secondWheel = secondWheel;
        this.customInput = customInput;
        this.inputManager = inputManager;

    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        String item0 = items[firstWheel.getCurrentItem()];
        // The second wheel's row must be valid within the inner array for the first wheel's row;
        // otherwise the lookup throws ArrayIndexOutOfBoundsException.
        String item1 = subItems[firstWheel.getCurrentItem()][secondWheel
                .getCurrentItem()];
        if (item1.equals("自定义")) {
            customInput.setVisibility(View.VISIBLE);
        } else {
            customInput.setVisibility(View.GONE);
        }
        // Runs on every change, even when the field has just been made visible.
        inputManager.hideSoftInputFromWindow(customInput.getWindowToken(), 0);
    }
}
