/*
 * Handles the chat broadcast whose action_type is "new_msg". It sets is_read to "0" on each
 * pending message from the chat partner in AppHelper.cargoList, inside one savepoint. It then
 * hands the whole list to mQueue and clears cargoList, and starts threadMsg while isTheadStop is
 * set.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * 接收新消息广播
 *
 */
class NewMessageReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    NewMessageReceiver(ChatActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.quavavel.haiyunquan.chatcast"))
            if (intent.getStringExtra("action_type").equals("new_msg")) {// 收到新消息
                try {
                    if (null != AppHelper.cargoList) {
                        Savepoint mBeforeSp = null;
                        try {
                            mBeforeSp = DatabaseHelper.getConnection()
                                    .setSavePoint("updateMstg");
                            for (MessageEntity m : AppHelper.cargoList) {
                                if (m.getFrom().equals(activity.mUserId)) {
                                    m.setIs_read("0");
                                    activity.mDaoMsg.update(m);
                                }
                            }
                            DatabaseHelper.getConnection().commit(mBeforeSp);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            DatabaseHelper.rollback(mBeforeSp);
                        }

                        // The full list is queued, messages from other senders included, because
                        // the queue consumer filters by sender.
                        activity.mQueue.put(AppHelper.cargoList);
                        // Clearing it means a later broadcast with no new list queues nothing.
                        AppHelper.cargoList = null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The flag is cleared before start, so later broadcasts skip the start; this runs
                // even when cargoList was null.
                if (activity.isTheadStop) {
                    activity.isTheadStop = false;
                    activity.threadMsg.start();
                }
            }
    }

}
