/*
 * Handles the outcome of a friend deletion. Message 0 reloads the user list and sets
 * isDeleteFriend, but only when a network is available. Message 2 shows a delete-failed toast and
 * message 1 an invalid-session-token toast.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

class DeleteFriendHandler extends Handler {

    final ContactsActivity activity;

    DeleteFriendHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 0) {
            // Without a network, message 0 does nothing, so the loading view is not shown.
            if (ContactsActivity.isNetworkAvailable(activity)) {
                activity.mll_cantacts_loading.setVisibility(View.VISIBLE);
                activity.getUserList();
                activity.isDeleteFriend = true;
            }
        } else if (what == 2) {
            AppHelper.showToast(activity, "删除好友失败");
        } else if (what == 1) {
            AppHelper.showToast(activity, "无效会话令牌");
        } else if (what == 2) {
            AppHelper.showToast(activity, "你们之间不是好友");
        }
    }

}
