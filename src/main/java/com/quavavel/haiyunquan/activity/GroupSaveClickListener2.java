/*
 * Handles the save button of the group dialog in ShipMyActivity, starting either an assign task or
 * a new-group task on a worker thread.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 *dialog-保存
 */
class GroupSaveClickListener2 implements View.OnClickListener {
    final ShipMyActivity This;
    private final Dialog dialog;
    private final EditText et_group_new;

    GroupSaveClickListener2(ShipMyActivity shipMyActivity, Dialog dialog, EditText et_group_new) {
        This = shipMyActivity;
        this.dialog = dialog;
        this.et_group_new = et_group_new;
    }

    @Override
    public void onClick(View view) {
        // When a group is chosen, the ship is assigned to it; otherwise the text in et_group_new
        // is used to create a new group.
        if (This.mSelectGroup != null) {
            //用线程执行数据提交，分配分组到网络
            new Thread(new GroupAssignTask(this)).start();
            // The dialog closes at once, and the outcome arrives later through the handler.
            dialog.dismiss();
        } else {
            // A new name is accepted only when it is non-empty and differs from the wheel labels
            // 新增 and 未分组. Otherwise nothing happens and the dialog stays open.
            if (!TextUtils.isEmpty(et_group_new.getText().toString()) && (!et_group_new.getText().toString().equals("新增"))
                    && (!et_group_new.getText().toString().equals("未分组"))) {
                //用线程执行新增分组
                new Thread(new NewGroupTask(this, et_group_new)).start();
                dialog.dismiss();
            }
        }
    }
}
