/*
 * Takes a UserEntity from each message's obj, stores it on the activity and rebuilds the view.
 * msg.what is ignored, so obj must be a UserEntity or null.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.entity.UserEntity;

/**
 * @Title: ChatDetailHandler
 * @Type: ChatDetailHandler
 * @描述: 聊天信息中心Handler
 */
class ChatDetailHandler extends Handler {

    final ChatDetailActivity activity;

    ChatDetailHandler(ChatDetailActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.userEntitySystem = (UserEntity) msg.obj;
        activity.initView();
    }

}
