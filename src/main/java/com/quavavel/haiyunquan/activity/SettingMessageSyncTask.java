/*
 * Rebuilds the local chat store from the server for the settings screen, with
 * AppHelper.syncingMessages set while it runs. It fetches recent buddy ids, resolves each to a
 * user from the local store or the server, pulls that buddy's chat history, and sets each
 * message's sender and receiver names and marks it unread. It then reports the newest stored
 * msg_id as read. Only if at least one history came back does it replace every non-"System"
 * message row with the fetched messages.
 */
package com.quavavel.haiyunquan.activity;

import android.graphics.Bitmap;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;

class SettingMessageSyncTask implements Runnable {

	final SettingActivity activity;

	SettingMessageSyncTask(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * A SQLException still clears syncingMessages and sets needRefreshMessages, and message 0 is still
	 * sent.
	 */
	public void run() {
		try {
			// 同步聊天记录和最近联系人
			AppHelper.syncingMessages = true;
			ArrayList<ArrayList<MessageEntity>> messageLists = new ArrayList<ArrayList<MessageEntity>>();
			String[] mids = ChartingApi.getRecentBuddies();
			// 本地有需要更新的用户数据
			if (mids != null && mids.length > 0) {
				// Reverses the id array in place; e.g. [a, b, c] becomes [c, b, a], with the
				// middle element left where it is.
				for (int i = 0; i < mids.length / 2; i++) {
					String temp = mids[i];
					mids[i] = mids[mids.length - 1 - i];
					mids[mids.length - 1 - i] = temp;
				}

				for (int i = 0; i < mids.length; i++) {
					UserEntity who = AppHelper.findUserById(mids[i], this.activity.mDaoUser);
					// Users missing locally are looked up on the server; if that also yields
					// nothing, the buddy is skipped.
					if (who == null) {
						ArrayList<UserEntity> whoList = ChartingApi.getUserInfo(mids[i]);
						if (whoList != null && whoList.size() > 0) {
							who = whoList.get(0);
						}
					}
					if (who != null) {
						ArrayList<MessageEntity> messageList = ChartingApi.getChatHistory(mids[i], "0", "20");
						if (messageList != null && messageList.size() > 0) {
							// Same in-place reversal, applied to each history.
							for (int j = 0; j < messageList.size() / 2; j++) {
								MessageEntity et = messageList.get(j);
								messageList.set(j, messageList.get(messageList.size() - 1 - j));
								messageList.set(messageList.size() - 1 - j, et);
							}
							for (MessageEntity msg : messageList) {
								if (msg != null) {
									// Names follow the current user's view: messages from sysId
									// are outgoing, all others incoming.
									if (msg.getFrom().equals(AppHelper.sysId)) {
										msg.setFrom_name(AppHelper.currentUser.getName());
										msg.setTo_name(who.getName());
									} else {
										msg.setFrom_name(who.getName());
										msg.setTo_name(AppHelper.currentUser.getName());
									}
									msg.setIs_read("0");
								}
							}
							messageLists.add(messageList);
						}
						Bitmap mBitmap = AppHelper.decodeBitmapFile(AppHelper.headPath + who.getUser_id());
						if (mBitmap == null) {
							mBitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath + who.getUser_id());
						}
						// Images are cached only when neither the head file nor the cargo-head
						// file decodes.
						if (mBitmap == null) {
							AppHelper.cacheCargoImage(who.getHead_path(), who.getUser_id());
							AppHelper.cacheHeadImage(who.getHead_path(), who.getUser_id());
						}
					}
				}
			}
			// 消除没有同步到的记录
			@SuppressWarnings("unchecked")
			ArrayList<String[]> ids = (ArrayList<String[]>) activity.mDaoMessage.queryRaw("select max(msg_id) from message").getResults();
			if (ids != null && ids.size() > 0) {
				// The max msg_id is read before the delete below, so it reflects the rows stored
				// before this sync.
				ChartingApi.setReadMsg(ids.get(0)[0]);
			}
			if (messageLists.size() > 0) {
				// Skipped when no history was fetched, so an empty reply keeps the existing rows.
				activity.mDaoMessage.executeRaw("delete from message where \"from\" !=? ", "System");
				for (ArrayList<MessageEntity> messageList : messageLists) {
					for (int i = 0; i < messageList.size(); i++) {
						activity.mDaoMessage.create(messageList.get(i));
					}
				}
			}
			AppHelper.needRefreshMessages = true;
			AppHelper.syncingMessages = false;
		} catch (SQLException e) {
			e.printStackTrace();
			AppHelper.needRefreshMessages = true;
			AppHelper.syncingMessages = false;
		}
		activity.mHandler.sendEmptyMessage(0);
	}
}
