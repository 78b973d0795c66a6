/*
 * Reacts to changes of the group wheel in ShipMyActivity. When the item under the wheel is 新增, the
 * new-group text field is shown and focused; for any other item it is hidden.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * 分组滚轮监听
 */
class WheelChangeListener2 implements OnWheelChangedListener {
    final ShipMyActivity This;
    private final String[] provinceList;
    private final WheelView wv;
    private final EditText et_group_new;
    private final InputMethodManager imm;

    WheelChangeListener2(ShipMyActivity shipMyActivity, String[] strings, WheelView wv, EditText et_group_new, InputMethodManager imm) {
        This = shipMyActivity;
        provinceList = strings;
        this.wv = wv;
        this.et_group_new = et_group_new;
        this.imm = imm;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        //滚轮改变时
        if (provinceList[wv.getCurrentItem()].equals("新增")) {
            et_group_new.setVisibility(View.VISIBLE);
            et_group_new.setFocusable(true);
            et_group_new.setCursorVisible(true);
            et_group_new.requestFocus();
        } else {
            et_group_new.setVisibility(View.GONE);
        }
        // The keyboard is hidden on every change, even right after the field takes focus, so the
        // user must tap the field to start typing.
        imm.hideSoftInputFromWindow(et_group_new.getWindowToken(), 0);//强制隐藏键盘
    }
}
