package com.quavavel.haiyunquan.activity;

import android.graphics.Bitmap;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Adds the recent chat history from the server to the local message table, and always ends by
 * sending handler message 3, even after an SQLException.
 */
class MessageSyncTask implements Runnable{

	final MessageActivity activity;
	MessageSyncTask(MessageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			// First, get the buddy list which has chat with me recently.
			// Loop through the list. If this user doesn't stay in local
			// db, fetch info from server. Then, fetch chat history with
			// this user. If there isn't a head image stored locally for
			// this user id, fetch it from the user's head path and save it in local storage.

			String[] userIds = ChartingApi.getRecentBuddies(); // Obtain ID list
			// When no buddies are returned, the has_message flag in the config is left as it was.
			if (userIds != null && userIds.length > 0) {
				// Swaps the ends in place. For example, length 5 swaps 0↔4 and 1↔3 and leaves the
				// middle entry where it is.
				for (int i = 0; i < userIds.length / 2; i++) {
					String temp = userIds[i];
					userIds[i] = userIds[userIds.length - 1 - i];
					userIds[userIds.length - 1 - i] = temp;
				} // Reverse order.
				
				for (int i = 0; i < userIds.length; i++) {
					
					// Users already in the local db are not fetched again. Users found neither
					// locally nor on the server are skipped.
					UserEntity user = AppHelper.findUserById(userIds[i], activity.mDaoUser);
					if (user == null) {
						ArrayList<UserEntity> tmp = ChartingApi
								.getUserInfo(userIds[i]);
						if (tmp != null && tmp.size() > 0)
							user = tmp.get(0);
					}
					
					/*
					 * fetch history messages between me and recent chat
					 * participants and initialize it here.
					 */
					if (user != null) {
						ArrayList<MessageEntity> temp = ChartingApi.getChatHistory(userIds[i], "0", "20");
						
						// Reverse order
						if (temp != null && temp.size() > 0) {
							for (int j = 0; j < temp.size() / 2; j++) {
								MessageEntity tmpEntity = temp.get(j);
								temp.set(j, temp.get(temp.size() - 1 - j));
								temp.set(temp.size() - 1 - j, tmpEntity);
							}
							
							for (MessageEntity msg : temp) {
								if (msg != null) {
									// If the sender is AppHelper.sysId, the current user is the
									// sender and the buddy the receiver; otherwise it is the other
									// way round.
									if (msg.getFrom().equals(AppHelper.sysId)) {
										msg.setFrom_name(AppHelper.currentUser.getName());
										msg.setTo_name(user.getName());
									} else {
										msg.setFrom_name(user.getName());
										msg.setTo_name(AppHelper.currentUser.getName());
									}
								}
								msg.setIs_read("0"); // Here is an important flag to show whether this is a
								// new message.
								// Stored messages (the start-up fetch's, unread marks kept) are not stored again.
								if (activity.mDaoMessage.queryBuilder().where().eq("msg_id", new SelectArg(msg.getMsg_id())).and().eq("sys_id", new SelectArg(AppHelper.sysId)).query().isEmpty())
									activity.mDaoMessage.create(msg);
							}
						}
						/*
						 * Save head image to local storage
						 */
						Bitmap bitmap = AppHelper
								.decodeBitmapFile(AppHelper.headPath
										+ user.getUser_id());
						// Two cache locations are checked. The image is downloaded into both only
						// when neither location has one.
						if (bitmap == null)
							bitmap = AppHelper
									.decodeBitmapFile(AppHelper.cargoHeadPath
											+ user.getUser_id());
						if (bitmap == null) {
							AppHelper.cacheCargoImage(user.getHead_path(), user.getUser_id());
							AppHelper.cacheHeadImage(user.getHead_path(), user.getUser_id());
						}
					}
				}
				
				// clear the pending-message flag in local db
				AppHelper.config.setHas_message("0");
				activity.mDaoConfig.update(AppHelper.config);
			}
			
			// This runs even when no buddies came back. It reports the largest stored msg_id
			// through setReadMsg.
			ArrayList<String[]> tmp = (ArrayList<String[]>) activity.mDaoMessage.queryRaw("select max(msg_id) from message").getResults();
			if(tmp!=null&&tmp.size()>0){
				ChartingApi.setReadMsg(tmp.get(0)[0]);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		activity.mHandler.sendEmptyMessage(3);
	}	
}
