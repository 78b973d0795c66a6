/*
 * Dismisses the cargo-selection dialog given at construction on each click of the attached view,
 * without reading any wheel or input.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 货品选择窗口取消按钮监听器
 *
 */
class CargoSelectDismissListener implements View.OnClickListener {

    final CargoSelectActivity activity;

    private final Dialog dialog;

    CargoSelectDismissListener(CargoSelectActivity act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
