/*
 * Sends an add-friend request for parent.activity.userEntity's user, with the text of editText as
 * the intro. The result goes to activity.addFriendHandler with the server status as what and the
 * AddUserEntity as obj. Setting arg1 to 0 makes AddFriendHandler mark the user as invited rather
 * than added.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.widget.EditText;

import com.quavavel.haiyunquan.entity.AddUserEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

class SendFriendRequestRunnable implements Runnable {
	
	final IntroValidateClickListener parent;
	
	private final EditText editText;

	SendFriendRequestRunnable(IntroValidateClickListener parent,
			EditText editText) {
		this.parent = parent;
		this.editText = editText;
	}

	public void run() {
		
		// The intro is read from the EditText on this background thread, after the dialog has
		// already been dismissed.
		AddUserEntity entity = ChartingApi.addFriend(parent.activity.userEntity.getUser_id(), editText.getText().toString());

		Message msg = new Message();
		msg.what = entity.getStatus();
		msg.obj = entity;
		msg.arg1 = 0;
		parent.activity.addFriendHandler.sendMessage(msg);
		
	}
	
}
