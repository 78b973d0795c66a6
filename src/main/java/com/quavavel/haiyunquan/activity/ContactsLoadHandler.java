/*
 * When a message with what 1 arrives and activity.isNetWorkLoad is still false, shows a toast that
 * the friend list is loading slowly. All other messages are ignored.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class ContactsLoadHandler extends Handler {
	
	final ContactsActivity activity;

	ContactsLoadHandler (ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == 1) {
			if(activity.isNetWorkLoad == false)AppHelper.showToast(activity, "您的好友列表加载缓慢");
		}
		
	}
	
}
