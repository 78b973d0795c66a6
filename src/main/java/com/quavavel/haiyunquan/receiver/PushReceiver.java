package com.quavavel.haiyunquan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * 百度推送接收器: RECEIVE carries the bind result (byte[] extra "content"), which gives the ids the
 * device is registered with; MESSAGE means new messages wait on the chat server.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			byte[] content = intent.getByteArrayExtra("content");
			if (content != null) {
				AppHelper.parseLoginResponse(context, new String(content));
			}
			if (AppHelper.loggedIn) {
				new Thread(new RegisterDeviceTask()).start();
			}
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			if (AppHelper.loggedIn) {
				new Thread(new MessageFetchTask(context)).start();
			}
		}
	}

	static void fetch(Context context) {
		ArrayList<MessageEntity> list = ChartingApi.fetchMessages(context, AppHelper.messageTick);
		if (list != null && list.size() > 0) {
			// an open chat takes no earlier batch on handleNewMessages' broadcasts, only this one below
			AppHelper.cargoList = null;
			try {
				AppHelper.handleNewMessages(DatabaseHelper.getDao(context, ConfigEntity.class),
						DatabaseHelper.getDao(context, MessageEntity.class),
						DatabaseHelper.getDao(context, UserEntity.class), context, list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// the batch an open chat takes (NewMessageReceiver), handed on once all of it is stored
			AppHelper.cargoList = list;
			context.sendBroadcast(new Intent("com.quavavel.haiyunquan.chatcast").putExtra("action_type", "new_msg"));
			// 主界面未接收广播时 onResume 显示提示, 点通知后打开消息页
			AppHelper.hasNewMessage = true;
			if (!AppHelper.isForeground) {
				AppHelper.showMessageTab = true;
			}
		}
	}
}
