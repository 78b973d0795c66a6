/*
 * Resends one message on a background thread. A non-empty id from ChartingApi.sendMessage is
 * stored as the entity's msg_id, the row is updated through the ChatAdapter's messageDao, and 11
 * is posted to the Handler; an empty or null id posts 10.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Handler;
import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;

class MessageResendTask implements Runnable {
	private final MessageResendListener parent;
   private final Handler handler;
   private final MessageEntity entity;
	MessageResendTask(MessageResendListener parent, MessageEntity entity,Handler handler) {
		this.parent = parent;
		this.entity = entity;
		this.handler = handler;
	}
	public void run() {
		String tempId = ChartingApi.sendMessage(entity);
		if (!TextUtils.isEmpty(tempId)) {
			// The id must be a decimal long, or parseLong throws. A failed database update is only
			// printed, and 11 is still posted.
			entity.setMsg_id(Long.parseLong(tempId));
			try {
				parent.outer.messageDao.update(entity);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		} else {
			handler.sendEmptyMessage(10);
		}
	}

}
