/*
 * Dismisses the AlertDialog supplied at construction on each click of the attached view; nothing
 * else on the chat detail screen changes.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 聊天信息中心取消按钮监听器
 *
 */
class ChatDetailDismissListener implements View.OnClickListener {

    final ChatDetailActivity activity;

    private final AlertDialog dialog;

    ChatDetailDismissListener(ChatDetailActivity act, AlertDialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
