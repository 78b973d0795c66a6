/*
 * Turns the status codes of a friend-request reply into storage and view changes for one chat
 * message row. Codes 1 and 6 mark the message accepted (type 21), and codes 2 and 5 mark it
 * refused (type 20). Each of these sets msg_type and is_read to "0", saves through the owner's
 * messageDao and replaces the buttons with a status line. Codes 10 and 11 only change the loading
 * view, the other listed codes show a toast, and unknown codes do nothing.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;

class FriendRequestHandler extends Handler {
	
	final ChatAdapter owner;

	private final MessageEntity message;
	
	private final MessageViews viewHolder;
	
	FriendRequestHandler(ChatAdapter owner, MessageEntity message, MessageViews viewHolder) {
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// this must be created on the UI thread for the view changes below to be allowed.
		super();
		this.owner = owner;
		this.message = message;
		this.viewHolder = viewHolder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 接受邀请成功
			//消息更改标记
			message.setMsg_type("0");
			message.setIs_read("0");
			message.setType("21");
			try {
				owner.messageDao.update(message);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			AppHelper.showToast(owner.context, "接受邀请成功");
			//改变界面提示
			viewHolder.buttonBox.setVisibility(View.GONE);
			viewHolder.titleText.setText("已经同意该好友申请");
			viewHolder.titleText.setVisibility(View.VISIBLE);
			
			//发广播，刷新通讯列表界面
			Intent reqIntent = new Intent();
			// Only acceptance broadcasts and sets AppHelper.refreshAction, so the contact list
			// refreshes for a new friend; refusals send nothing.
			reqIntent.setAction("com.quavavel.haiyunquan.contactcast");
			reqIntent.putExtra("action_type", "refresh");
			AppHelper.refreshAction = "refresh"; 
			
			owner.context.sendBroadcast(reqIntent);
			
			break;
		case 2: // 拒绝邀请成功

			message.setMsg_type("0");
			message.setIs_read("0");
			message.setType("20");
			try {
				owner.messageDao.update(message);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			AppHelper.showToast(owner.context, "拒绝邀请成功");
			//改变界面提示
			viewHolder.buttonBox.setVisibility(View.GONE);
			viewHolder.titleText.setText("已经拒绝该好友申请");
			viewHolder.titleText.setVisibility(View.VISIBLE);
			break;

		case 3:	//用户好友数已经达到上限，不能再添加好友
			AppHelper.showToast(owner.context, "您的好友数已经达到上限，不能再添加好友");
			break;
		case 4:	//对方好友数已达上限
			AppHelper.showToast(owner.context, "对方好友数量已达上限，暂时不能加为好友");
			break;
		case 5:	//用户已经拒绝了该请求
			message.setMsg_type("0");
			message.setIs_read("0");
			message.setType("20");
			try {
				owner.messageDao.update(message);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			AppHelper.showToast(owner.context, "您已经拒绝了该请求");
			//改变界面提示
			viewHolder.buttonBox.setVisibility(View.GONE);
			viewHolder.titleText.setText("已经拒绝该好友申请");
			viewHolder.titleText.setVisibility(View.VISIBLE);
			break;
		case 6:	//您所请求添加的好友关系已经存在
			//消息更改标记
			message.setMsg_type("0");
			message.setIs_read("0");
			message.setType("21");
			try {
				owner.messageDao.update(message);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			AppHelper.showToast(owner.context, "好友关系已经存在");
			//改变界面提示
			viewHolder.buttonBox.setVisibility(View.GONE);
			viewHolder.titleText.setText("已经同意该好友申请");
			viewHolder.titleText.setVisibility(View.VISIBLE);
			break;
		case 8:	//用户没增加名额
			AppHelper.showToast(owner.context, "您的船东好友名额已全部用完，您可以付费增加名额上限。");
			break;
		case 9:	//对方用户没增加名额
			AppHelper.showToast(owner.context, "对方好友数已达上限");
			break;
		case 10:
			// Code 10 also reveals the status image, while 11 just hides the loading view.
			viewHolder.loadingView.setVisibility(View.GONE);
			viewHolder.statusImage.setVisibility(View.VISIBLE);
			break;
		case 11:
			viewHolder.loadingView.setVisibility(View.GONE);
			break;
		case 82:	//加好友服务不可用
			AppHelper.showToast(owner.context, "您的服务不可用，暂时不能加为好友");
			break;
		case 92:	//对方服务不可用
			AppHelper.showToast(owner.context, "对方服务不可用，暂时不能加为好友");
			break;
		default:
			break;
		}
	}

}
