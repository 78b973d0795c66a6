/*
 * Requests a page of 20 older messages, using the number already held as the offset, and puts them
 * ahead of the activity's list. It then rewrites the stored conversation inside one savepoint.
 * Handler message 4 is sent on every run, preceded by 3 when nothing came back.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;

class LoadHistoryMessagesTask implements Runnable {

    final ChatActivity activity;

    LoadHistoryMessagesTask(ChatActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        ArrayList<MessageEntity> list = ChartingApi.getChatHistory(
                activity.mUserId, activity.mMessages.size() + "", "20");
        if (null != list && list.size() > 0) {
            // For example, a returned page of 20 sets mFirstIndex to 21.
            activity.mFirstIndex = list.size() + 1;
            for (MessageEntity msg : list) {
                // Inserting each one at index 0 reverses the fetched order in front of the
                // existing messages.
                activity.mMessages.add(0, msg);
            }
            Savepoint mBeforeSp = null;
            try {
                mBeforeSp = DatabaseHelper.getConnection()
                        .setSavePoint("createMsg");
                // Deletes the partner's stored rows and recreates them from mMessages, so the
                // table matches the list; any SQLException rolls back to the savepoint.
                activity.mDaoMsg.executeRaw(
                        "delete from message where user_id=?", activity.mUserId);
                for (MessageEntity m : activity.mMessages) {
                    activity.mDaoMsg.create(m);
                }
                DatabaseHelper.getConnection().commit(mBeforeSp);
            } catch (SQLException e) {
                e.printStackTrace();
                DatabaseHelper.rollback(mBeforeSp);
            }
        } else {
            activity.mFirstIndex = 1;
            activity.mHandler.sendEmptyMessage(3);
        }
        activity.mHandler.sendEmptyMessage(4);

    }

}
