/*
 * Holds one message row's views, stored as the row's tag, plus the MessageListAdapter that created
 * it.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder{
	
	//头像
	ImageView headImage;
	//名字
	TextView nameText;
	//最后消息
	TextView lastMessageText;
	//时间
	TextView timeText;
	//消息提示符
	ImageView newMessageImage;
	final MessageListAdapter adapter;
	
	MessageViewHolder(MessageListAdapter adapter){
		this.adapter = adapter;
	}
}
