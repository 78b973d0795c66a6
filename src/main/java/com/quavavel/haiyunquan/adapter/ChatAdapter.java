/*
 * Binds MessageEntity rows into chat bubbles: messages from other senders sit on the left with the
 * other side's avatar, and the current user's sit on the right with their own avatar. Each side's
 * avatar is resolved once per adapter into selfAvatar or otherAvatar. The source is a local head
 * file listed in AppHelper's static sets, a background AvatarDownloadHandler, or the bundled
 * default. Each bind also compares the message with the previous one to decide whether to show the
 * remark and time labels. It then attaches fresh listeners that share one FriendRequestHandler for
 * the friend-request buttons and the resend icon.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ExpressionManager;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 聊天列表适配器
 *
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Each field is cached once per adapter; once otherAvatar is set, every non-self, non-System
	 * row reuses it.
	 */
	Bitmap selfAvatar, otherAvatar;

	private ArrayList messages;

	private LayoutInflater inflater;

	private String ownerId;

	/**
	 * Stays null when DatabaseHelper.getDao throws, because the constructor only prints the
	 * exception.
	 */
	Dao messageDao;

	Context context;

	public ChatAdapter(Context context, ArrayList messages, String ownerId) {
		this.context = context;
		this.messages = messages;
		this.ownerId = ownerId;
		// Reloads the static head-file id list and cargo head-file name list on each construction,
		// so avatar lookups in getView see files added since the previous adapter.
		AppHelper.headUserIds = AppHelper.getUserIds(this.context);
		AppHelper.cargoHeadFileNames = AppHelper.listHeadFileNames(AppHelper.cargoHeadPath);
		try {
			messageDao = DatabaseHelper.getDao(context, MessageEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageEntity entity = (MessageEntity) messages.get(position);
		MessageViews messageView;
		if (convertView == null) {
			messageView = new MessageViews(this);
			// Views are found once per inflated row and cached in a MessageViews tag. Everything
			// below rebinds them, so each visible property must be set on every branch, or a
			// recycled row keeps its old state.
			convertView = inflater.inflate(R.layout.item_list_chat, null);
			// 头像
			messageView.headImage = (ImageView) convertView
					.findViewById(R.id.imageView_item_chat);
			// 获取发送失败显示图片
			messageView.statusImage = (ImageView) convertView
					.findViewById(R.id.imageView_item_chat_send_error);
			// 发送状态显示
			messageView.loadingView = (GifView) convertView
					.findViewById(R.id.gifView_item_chat_send_error);
			// 获取信息显示内容部分
			messageView.inputText = (EditText) convertView
					.findViewById(R.id.editText_item_chat);
			// 根布局
			messageView.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_item_chat);
			// 添加好友按钮
			messageView.confirmButton = (Button) convertView
					.findViewById(R.id.button_item_chat_friend_add);
			// 拒绝好友按钮
			messageView.cancelButton = (Button) convertView
					.findViewById(R.id.button_item_chat_friend_refuse);
			// 添加/拒绝好友按钮栏
			messageView.buttonBox = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_item_chat_friend);
			// 备注
			messageView.titleText = (TextView) convertView
					.findViewById(R.id.textView_item_chat_remark);
			// 潜在客户消息的标题
			messageView.contentText = (TextView) convertView
					.findViewById(R.id.textView_item_chat_topic);
			// 时间
			messageView.labelText = (TextView) convertView
					.findViewById(R.id.textView_item_chat_time);
			// 将messgeView放入缓存
			convertView.setTag(messageView);
		}
		// 从缓存中获取messgeView
		messageView = (MessageViews) convertView.getTag();
		// 根布局
		RelativeLayout.LayoutParams rootParam = (RelativeLayout.LayoutParams) messageView.rootLayout
				.getLayoutParams();
		// 信息显示内容部分布局参数
		RelativeLayout.LayoutParams inputTextBoxParam = (RelativeLayout.LayoutParams) messageView.inputText
				.getLayoutParams();
		// 头像
		RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) messageView.headImage
				.getLayoutParams();
		// 判断是否是对方或者本人的消息
		if (!AppHelper.currentUser.getUser_id().equals(
				entity.getFrom())) {
			// 对方
			rootParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// addRule with 0 clears a rule; each side clears the opposite one because a recycled
			// row may still carry the other side's alignment. The side is chosen by comparing
			// AppHelper.currentUser's id with the sender, so currentUser must be set.
			rootParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			// 头像
			imageParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			// 信息显示内容
			inputTextBoxParam.addRule(RelativeLayout.RIGHT_OF,
					R.id.imageView_item_chat);
			inputTextBoxParam.addRule(RelativeLayout.LEFT_OF, 0);
			messageView.inputText
					.setTextColor(context.getResources().getColorStateList(R.drawable.color_chat_your_text));
			messageView.inputText.setBackgroundResource(R.drawable.your_msg);
			// "System" messages show the bundled logo. The add/refuse buttons show only for a friend
			// request (system type "10", AppHelper.handleNewMessages) together with msg_type "1".
			if (entity.getFrom().equals("System")) {
				// 系统信息 头像
				Bitmap sysLogo = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.sys_logo);
				messageView.headImage.setImageBitmap(sysLogo);
				// Rereads the entry from messages rather than using entity; both refer to the same
				// position.
				if ((((MessageEntity) messages.get(position)).getType()
						.equals("10"))
						&& ((MessageEntity) messages.get(position))
								.getMsg_type().equals("1")) {
					messageView.buttonBox.setVisibility(View.VISIBLE);
				} else {
					messageView.buttonBox.setVisibility(View.GONE);
				}
			} else {
				// Lookup order is the local head file by sender id, then the cargo head file, then
				// a download for ownerId off the UI thread. Until that arrives, or when all of them
				// give null, the rounded default avatar is used.
				if (otherAvatar == null) {
					if (AppHelper.headUserIds != null
							&& AppHelper.headUserIds.contains(entity.getFrom())) {
						otherAvatar = AppHelper.toRoundedBitmap(AppHelper
								.decodeBitmapFile(AppHelper.headPath
										+ entity.getFrom()));
					} else if (AppHelper.cargoHeadFileNames != null && 
							AppHelper.cargoHeadFileNames.contains(entity.getFrom())) {
						otherAvatar = AppHelper.toRoundedBitmap(AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+entity.getFrom()));
					} else {
						// The default assigned just below makes otherAvatar non-null, so this
						// thread starts at most once unless something else clears the field.
						new Thread(new AvatarDownloadHandler(this, ownerId, false)).start();
					}
					if (otherAvatar == null) {
						otherAvatar = BitmapFactory.decodeResource(context
								.getResources(), R.drawable.head_default);
						otherAvatar = AppHelper.toRoundedBitmap(otherAvatar);
					}
				}
				messageView.headImage.setImageBitmap(otherAvatar);
			}
		} else {
			// 本人
			rootParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			rootParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			// 头像
			imageParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			// 默认为本人发的信息，将框置右
			inputTextBoxParam.addRule(RelativeLayout.RIGHT_OF, 0);
			inputTextBoxParam.addRule(RelativeLayout.LEFT_OF,
					R.id.imageView_item_chat);
			messageView.inputText.setBackgroundResource(R.drawable.my_msg);
			messageView.inputText.setTextColor(context.getResources().getColorStateList(R.drawable.color_chat_my_text));
			if (selfAvatar == null) {
				if (AppHelper.headUserIds != null
						&& AppHelper.headUserIds.contains(entity.getFrom())) {
					selfAvatar = AppHelper.toRoundedBitmap(AppHelper
							.decodeBitmapFile(AppHelper.headPath
									+ entity.getFrom()));
				} else if (AppHelper.cargoHeadFileNames != null && 
						AppHelper.cargoHeadFileNames.contains(entity.getFrom())) {
					selfAvatar = AppHelper.toRoundedBitmap(AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+entity.getFrom()));
				} else {
					// Passes the current user's head_path rather than ownerId, and true where the
					// other-side branch passes false.
					new Thread(new AvatarDownloadHandler(this, AppHelper.currentUser.getHead_path(), true)).start();
				}
				if (selfAvatar == null) {
					selfAvatar = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.head_default);
					selfAvatar = AppHelper.toRoundedBitmap(selfAvatar);
				}
			}
			messageView.headImage.setImageBitmap(selfAvatar);
		}

		// 判断是否是未发出的消息
		if (entity.getMsg_id() == -1) {
			// A msg_id of -1 marks an unsent message. Its error icon is shown, and tapping it runs
			// MessageResendListener.
			messageView.statusImage.setVisibility(View.VISIBLE);
		} else {
			messageView.statusImage.setVisibility(View.GONE);
		}
		// 时间显示
		messageView.contentText.setVisibility(View.GONE);
		// If the remark differs from the previous message's, the row shows the remark (when
		// non-empty) and the time. Otherwise a gap of at least 3600 seconds shows the time: with a
		// previous time of 1000, a time of 4600 shows it and 4599 does not. The first row shows
		// the time but never the remark. Times are in seconds and are multiplied by 1000 for
		// formatChatTime. getRemark is dereferenced directly, so it must not be null.
		if (position > 0
				&& (!entity.getRemark()
						.equals(((MessageEntity) messages.get(position - 1))
								.getRemark()))) {
			// 潜在客户聊天的备注
			if (!TextUtils.isEmpty(entity.getRemark())) {
				messageView.contentText.setText(entity.getRemark());
				messageView.contentText.setVisibility(View.VISIBLE);
			} else {
				messageView.contentText.setVisibility(View.GONE);
			}
			messageView.labelText.setText(AppHelper.formatChatTime(Long
					.parseLong(entity.getTime()) * 1000));
			messageView.labelText.setVisibility(View.VISIBLE);
		} else if (position > 0
				&& (Long.parseLong(entity.getTime()) - Long
						.parseLong(((MessageEntity) messages.get(position - 1))
								.getTime()) >= 60 * 60)) {
			messageView.labelText.setText(AppHelper.formatChatTime(Long
					.parseLong(entity.getTime()) * 1000));
			messageView.labelText.setVisibility(View.VISIBLE);
		} else if (position == 0) {
			messageView.labelText.setText(AppHelper.formatChatTime(Long
					.parseLong(entity.getTime()) * 1000));
			messageView.labelText.setVisibility(View.VISIBLE);
		} else {
			messageView.contentText.setVisibility(View.GONE);
			messageView.labelText.setVisibility(View.GONE);
		}

		// Html.fromHtml reduces the content to plain text before
		// ExpressionManager.replaceWithIcons builds the displayed CharSequence. If that call
		// throws, setText is skipped and the field keeps its earlier text.
		String contxt = Html.fromHtml(entity.getContent()).toString();
		try {
			CharSequence contentss = ExpressionManager.getInstance()
					.replaceWithIcons(contxt);
			messageView.inputText.setText(contentss);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Type "20" and "21" rows show a note that a friend request was refused or accepted. Any
		// other type clears and hides the note, so a recycled row does not keep it.
		if (entity.getType().equals("20")) {
			messageView.titleText.setText("已经拒绝该好友申请");
			messageView.titleText.setVisibility(View.VISIBLE);
		} else if (entity.getType().equals("21")) {
			messageView.titleText.setText("已经同意该好友申请");
			messageView.titleText.setVisibility(View.VISIBLE);
		} else {
			messageView.titleText.setText("");
			messageView.titleText.setVisibility(View.GONE);
		}

		// One FriendRequestHandler per bind is shared by the confirm, cancel and resend listeners.
		// All of them are rebuilt here so they refer to this row's entity and views.
		FriendRequestHandler friendHandler = new FriendRequestHandler(this,
				entity, messageView);

		messageView.confirmButton.setOnClickListener(new ActionClickListener(this,
				entity, friendHandler));

		messageView.cancelButton.setOnClickListener(new SecondActionClickListener(this,
				entity, friendHandler));

		// The long-click and touch listeners are also replaced on each bind; the copy listener
		// gets this row's views.
		messageView.inputText.setOnLongClickListener(new MessageCopyListener(this, messageView));
		messageView.inputText.setOnTouchListener(new TouchPositionListener(this));
		
		messageView.statusImage.setOnClickListener(new MessageResendListener(this, messageView, entity, friendHandler));
		return convertView;
	}
}
