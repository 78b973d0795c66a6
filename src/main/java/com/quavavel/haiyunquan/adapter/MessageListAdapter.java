/*
 * Shows conversation rows with a round head image, a name, the last message as plain text, a
 * relative time and a new-message marker. Head bitmaps are looked up by user id. "System" uses the
 * bundled logo, friends and fleet members use local files, and anyone else gets the default.
 * Rounded bitmaps are cached in headCache. A Handler bound to this adapter refreshes the list when
 * it receives message 0.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageListAdapter extends BaseAdapter implements Handler.Callback{
	private Context context;
	private ArrayList messages;
	/**
	 * Contains the from-ids whose rows show the new-message marker.
	 */
	private ArrayList newMessageSenders;
	private MessageViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * Ids from AppHelper.getUserIds; membership decides the friend head path and whether names are
	 * shown unmasked.
	 */
	private ArrayList friendIds;
	/**
	 * Head file names under cargoHeadPath, read once at construction; files added later are not
	 * seen.
	 */
	private ArrayList fleetIds;
	/**
	 * Maps user id to rounded Bitmap, plus a "default" key holding the rounded default head.
	 */
	private HashMap headCache;
	private Handler handler;
	
	public MessageListAdapter(Context context,ArrayList messeges,ArrayList newMessages) {
		this.context = context;
		this.messages = messeges;
		this.newMessageSenders = newMessages;
		headCache = new HashMap();
		//头像
		headCache.put("default", AppHelper.toRoundedBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.head_default)));
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		friendIds = AppHelper.getUserIds(this.context);
		fleetIds = AppHelper.listHeadFileNames(AppHelper.cargoHeadPath);
		// Created with the single-argument constructor, so it uses the Looper of the constructing
		// thread and dispatches to handleMessage.
		handler = new Handler(this);
	}
	
	@Override
	public int getCount() {
		// A null or empty list yields 0 rows.
		return (messages!=null&&messages.size()>0)?messages.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1==null) {
			holder = new MessageViewHolder(this);
			arg1 = inflater.inflate(R.layout.item_list_message, null);
			holder.headImage = (ImageView)arg1.findViewById(R.id.imageView_item_message_head);
			holder.nameText = (TextView)arg1.findViewById(R.id.textView_item_message_name);
			holder.lastMessageText = (TextView)arg1.findViewById(R.id.textView_item_message_lastmessage);
			holder.timeText = (TextView)arg1.findViewById(R.id.textView_item_message_time);
			holder.newMessageImage = (ImageView)arg1.findViewById(R.id.imageView_item_message_new_msg);
			arg1.setTag(holder);
		} else {
			holder = (MessageViewHolder)arg1.getTag();
		}
		//头像
		String userID = ((MessageEntity)messages.get(arg0)).getUser_id();
		Bitmap bitmap = (Bitmap)headCache.get(userID);
		// Only bitmaps actually found are cached. An id with no local image is decoded and looked
		// up again on every bind, then falls back to the default.
		if(bitmap==null){
			if(userID.equals("System")){
				bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.sys_logo);
			}else if(friendIds.contains(userID)){
				//如果是好友,本地头像
				bitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+userID);
			}else if(fleetIds.contains(userID)){
				//如果编队成员，本地头像
				bitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+userID);
			}
			// Rounding happens once per id, before caching, so cached entries are already rounded.
			if(bitmap!=null){
				bitmap = AppHelper.toRoundedBitmap(bitmap);
				headCache.put(userID, bitmap);
			}else{
				//默认头像
				bitmap = (Bitmap) headCache.get("default");
			}
		}
		holder.headImage.setImageBitmap(bitmap);
		//名字
		if(((MessageEntity)messages.get(arg0)).getFrom().equals(((MessageEntity)messages.get(arg0)).getUser_id())){
			String fromName = ((MessageEntity)messages.get(arg0)).getFrom_name();
			// Empty names leave the recycled view's previous name text in place.
			if(!TextUtils.isEmpty(fromName)){
				if(((MessageEntity)messages.get(arg0)).getUser_id().equals("System")){
					holder.nameText.setText(fromName);
				}else if(friendIds.contains(((MessageEntity)messages.get(arg0)).getUser_id())){
					holder.nameText.setText(fromName);
				}else{
					// Masks by dropping the last character and appending "**", so "Alex" becomes
					// "Ale**".
					holder.nameText.setText(fromName.substring(0, fromName.length()-1)+"**");
				}
			}
		}else{
			String toName = ((MessageEntity)messages.get(arg0)).getTo_name();
			if(!TextUtils.isEmpty(toName)){
				if(friendIds.contains(((MessageEntity)messages.get(arg0)).getUser_id())){
					holder.nameText.setText(toName);
				}else{
					holder.nameText.setText(toName.substring(0, toName.length()-1)+"**");
				}
			}
		}
		
		// Parses the content as HTML and keeps only its text, so markup does not appear in the
		// preview.
		holder.lastMessageText.setText(Html.fromHtml(((MessageEntity)messages.get(arg0)).getContent()).toString());
		// The stored time is in seconds; multiplying by 1000 gives milliseconds, so "1700000000"
		// becomes 1700000000000. A non-numeric time throws.
		holder.timeText.setText(AppHelper.formatRelativeTime(Long.parseLong(((MessageEntity)messages.get(arg0)).getTime())*1000));
		if(newMessageSenders.contains(((MessageEntity)messages.get(arg0)).getFrom())){
			holder.newMessageImage.setVisibility(View.VISIBLE);
		}else{
			holder.newMessageImage.setVisibility(View.GONE);
		}
		return arg1;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 0 triggers a refresh; returning false leaves the message unmarked as
		// handled.
		switch (msg.what) {
		//更新
		case 0:
			this.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return false;
	}

}
