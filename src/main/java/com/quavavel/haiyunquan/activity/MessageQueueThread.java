/*
 * Runs until interrupted. Each take from mQueue blocks until a batch arrives, and only messages
 * whose sender is the chat partner are appended to mMessages. Then the last message's remark
 * becomes mTopic and handler message 1 is sent, even when the batch added nothing but the list is
 * non-empty.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.MessageEntity;

/**
 * 从阻塞队列中取出新消息并通知界面刷新
 *
 */
class MessageQueueThread implements Runnable {

    final ChatActivity activity;

    MessageQueueThread(ChatActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        try {
            while (true) {
                for (MessageEntity m : activity.mQueue.take()) {
                    if (m.getFrom().equals(activity.mUserId)) {
                        activity.mMessages.add(m);
                    }
                }

                if (null != activity.mMessages && activity.mMessages.size() > 0) {
                    MessageEntity latest = activity.mMessages.get(activity.mMessages.size() - 1);
                    activity.mTopic = latest.getRemark();
                    activity.mHandler.sendEmptyMessage(1);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
