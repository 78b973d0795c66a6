/*
 * Finds stored messages from the chat partner to the current user whose is_read is "1", sets each
 * to "0" and updates it. It raises needRefreshMessages when any row matched. AppHelper.currentUser
 * must be set. An SQLException stops the loop, and rows updated before it stay changed.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;
import java.util.ArrayList;

class MarkMessagesReadTask implements Runnable {

    final ChatActivity activity;

    MarkMessagesReadTask(ChatActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        MessageEntity mEntity = new MessageEntity();
        mEntity.setIs_read("1");
        mEntity.setFrom(activity.mUserId);
        mEntity.setSys_id(AppHelper.currentUser.getUser_id());
        try {
            ArrayList<MessageEntity> mMsgs = (ArrayList<MessageEntity>) activity.mDaoMsg
                    .queryForMatchingArgs(mEntity);
            if (null != mMsgs && mMsgs.size() > 0) {
                AppHelper.needRefreshMessages = true;
                for (MessageEntity m : mMsgs) {
                    m.setIs_read("0");
                    activity.mDaoMsg.update(m);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
