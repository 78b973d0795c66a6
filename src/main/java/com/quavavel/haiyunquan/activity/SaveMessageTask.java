/*
 * Sends one message through ChartingApi, stamps it with the returned id or -1, and stores it
 * locally inside a savepoint. The local row is written whether or not sending succeeded, and
 * handler message 1 follows either way.
 */
package com.quavavel.haiyunquan.activity;

import android.text.TextUtils;

import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.sql.Savepoint;

class SaveMessageTask implements Runnable {

    private final MessageEntity message;

    final ChatActivity activity;

    SaveMessageTask(ChatActivity act, MessageEntity message) {
        activity = act;
        this.message = message;
    }

    @Override
    public void run() {
        final String flag = ChartingApi.sendMessage(message);
        if (!TextUtils.isEmpty(flag)) {
            // A reply of "123" gives id 123, and an empty or null reply gives -1; a non-numeric
            // reply makes Long.parseLong throw NumberFormatException.
            message.setMsg_id(Long.parseLong(flag));
        } else {
            message.setMsg_id(-1L);
        }
        Savepoint mBeforeSp = null;
        try {
            mBeforeSp = DatabaseHelper.getConnection().setSavePoint(
                    "postMsg");
            activity.mDaoMsg.create(message);
            DatabaseHelper.getConnection().commit(mBeforeSp);
        } catch (SQLException e) {
            e.printStackTrace();
            DatabaseHelper.rollback(mBeforeSp);
        }
        // Redraws the list, so a failed message shows its error mark at once.
        activity.mHandler.sendEmptyMessage(1);
    }

}
