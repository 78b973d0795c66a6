/*
 * Checks the intro text typed for a friend request before anything is sent. It must be 2 to 50
 * characters long, and activity.FilterString must accept it. If so, it starts
 * SendFriendRequestRunnable on a new thread and closes the dialog. Otherwise it shows a toast and
 * leaves the dialog open for editing.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.quavavel.haiyunquan.util.AppHelper;

class IntroValidateClickListener implements OnClickListener {
	
	final ChatDetailActivity activity;
	
	private final EditText editText;
	private final AlertDialog dialog;
	
	IntroValidateClickListener(ChatDetailActivity activity, EditText editText, AlertDialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The length is counted in chars: "a" is rejected, 50 chars pass, and 51 chars are
		// rejected.
		if (editText.getText().toString().length() < 2) {
			AppHelper.showToast(activity.getApplicationContext(), "请至少输入两个字");
		} else if (editText.getText().toString().length() > 50){
			AppHelper.showToast(activity.getApplicationContext(), "您的个人介绍信息不能超过50个字");
		} else {
			if (activity.FilterString(editText.getText().toString())) {
				
				// The request runs on its own thread, and its result comes back later through
				// activity.addFriendHandler, not here.
				new Thread(new SendFriendRequestRunnable(this, editText)).start();

				dialog.dismiss();
				
			} else {
				AppHelper.showToast(activity.getApplicationContext(), "您的个人介绍信息里不要包含电话号码、QQ等内容");
			}
		}
	}
	
}
