/*
 * Dismisses the dialog passed in at construction on each click. The publishing activity is held in
 * a field, but onClick neither reads nor changes it.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * @Title: DismissDialogClickListener
 * @Type: DismissDialogClickListener
 * @描述: 关闭对话框的按钮监听器
 */
class DismissDialogClickListener implements View.OnClickListener {

    final CargoPublishActivity activity;
    private final Dialog dialog;

    DismissDialogClickListener(CargoPublishActivity act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
