/*
 * Closes a dialog when the view it is attached to is clicked. The dialog is fixed at construction,
 * and onClick dismisses it without checking any input or changing the activity.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

/**
 * @Title: CancelDialogClickListener
 * @Type: CancelDialogClickListener
 * @描述: 关闭对话框的按钮监听器
 */
class CancelDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    final CargoPublishActivity activity;

    CancelDialogClickListener(CargoPublishActivity act, Dialog date_dialog) {
        activity = act;
        dialog = date_dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
