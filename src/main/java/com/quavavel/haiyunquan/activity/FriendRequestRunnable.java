/*
 * Sends an add-friend request with an empty intro for activity.userEntity's user and waits for the
 * result on the calling thread. It then posts the result to activity.addFriendHandler, with the
 * server status as what and the AddUserEntity as obj. Because arg1 is 1, AddFriendHandler treats
 * the request as a direct add and shows the success dialog.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.AddUserEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

class FriendRequestRunnable implements Runnable {
	
	final ChatDetailActivity activity;
	
	FriendRequestRunnable(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {

		AddUserEntity entity = ChartingApi.addFriend(activity.userEntity.getUser_id(), "");

		Message msg = new Message();
		msg.what = entity.getStatus();
		msg.obj = entity;
		msg.arg1 = 1;
		activity.addFriendHandler.sendMessage(msg);

	}
}
