/*
 * Shows the message list: one row per conversation partner, holding that partner's newest stored
 * message, with new ones flagged. On create it either starts a background sync, or builds the list
 * at once from the local database through initVars, depending on the config's has_message value.
 * The background tasks and the receiver get this activity and report back through handleMessage,
 * which hides the loading box and rebuilds the list. It also tells the main screen by broadcast
 * whether any new messages remain. Tapping a row opens ChatActivity for that partner, or for
 * system messages.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.MessageListAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 消息页面
 */
public class MessageActivity extends Activity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The arrays below are raw lists: mEntities holds MessageEntity rows, while mFromIds and
	 * mNewMsgIndex hold user_id strings.
	 */
	ListView mlv_message;
	ArrayList mEntities;
	MessageListAdapter mAdapter;
	GifView mgv_loading;
	ImageView miv_refresh;
	ImageView miv_setting;
	LinearLayout mlayout_loadbox;

	Dao mDaoMessage;
	Dao mDaoConfig;
	Dao mDaoUser;
	Handler mHandler;
	private GenericRawResults mResults;
	private ArrayList mFromIds;
	private MessageEntity mEntity;
	private ArrayList mNewMsgIndex;
	private ArrayList mFriends;
	/**
	 * True only until the first onResume, so that resume does not rebuild a list that onCreate has
	 * just built or started to sync.
	 */
	private boolean isCreate = true;

	/**
	 * Registered in onStart and unregistered in onStop, so the two calls must stay paired.
	 */
	BroadcastReceiver messageReceiver = new MessageReceiver(this);

	/**
	 * 查找控件
	 */
	public void findViews() {
		mlv_message = (ListView) findViewById(R.id.listView_messageList);
		miv_refresh = (ImageView) findViewById(R.id.imageView_message_refresh);
		mgv_loading = (GifView) findViewById(R.id.gifView_message_loading);
		// The loading box with this animation stays hidden until getMsg or a refresh shows it.
		mgv_loading.setGifImage(R.drawable.loading);
		mlayout_loadbox = (LinearLayout) findViewById(R.id.layout_message_loadingbox);

		miv_setting = (ImageView) findViewById(R.id.imageView_message_setting);
	}

	/**
	 * 获取消息
	 */
	public void getMsg() {

		// Stays visible until handleMessage gets case 1, 2 or 3.
		mlayout_loadbox.setVisibility(View.VISIBLE);
		new Thread(new MessageSyncTask(this)).start();

	}

	/**
	 * 消息处理机，接收并处理消息
	 */
	@Override
	public boolean handleMessage(Message msg) {

		// Case 0 reads mEntity, so mEntity must have been set by a row tap before it arrives.
		switch (msg.what) {

		case 0:
			Intent intent = new Intent();

			intent.setClass(this, ChatActivity.class);
			intent.putExtra("type", "chat");
			intent.putExtra("user_id", mEntity.getUser_id());
			// If the partner sent the message, from_name is the partner's name; otherwise the
			// partner was the recipient, so to_name is used.
			if (mEntity.getFrom().equals(mEntity.getUser_id())) {
				intent.putExtra("user_name", mEntity.getFrom_name());
			} else {
				intent.putExtra("user_name", mEntity.getTo_name());
			}

			startActivity(intent);
			break;

		case 1: // MessageLoadTask has stored the new messages
			mlayout_loadbox.setVisibility(View.GONE);

			break;

		case 2:
			AppHelper.showToast(this, "无新消息");
			initVars();
			mlayout_loadbox.setVisibility(View.GONE);

			break;
		case 3:
			initVars();

			mlayout_loadbox.setVisibility(View.GONE);

			break;

		}
		// Returning false lets the Handler carry on with its own default dispatch.
		return false;
	}

	/**
	 * 初始化参数
	 */
	public void initVars() {
		mEntities = new ArrayList();
		mNewMsgIndex = new ArrayList();
		mFromIds = new ArrayList();

		// Refreshes the shared lists of user ids and cargo head file names that onItemClick later
		// uses to choose an avatar path.
		AppHelper.headUserIds = AppHelper.getUserIds(MessageActivity.this);

		AppHelper.cargoHeadFileNames = AppHelper
				.listHeadFileNames(AppHelper.cargoHeadPath);

		try {
			UserEntity tEntity = new UserEntity();
			tEntity.setSys_id(AppHelper.sysId);
			// Friends of the current sysId, kept for onItemClick to look up a partner's
			// UserEntity.
			mFriends = (ArrayList) mDaoUser.queryForMatchingArgs(tEntity);

			// One string per conversation partner. Each raw result row is a String[] whose column
			// 0 is the user_id.
			mResults = mDaoMessage
					.queryRaw("select distinct user_id from message where sys_id=? order by time desc",
							String.valueOf(AppHelper.sysId));
			ArrayList results = (ArrayList) mResults.getResults();

			if (results != null)
				for (int i = 0; i < results.size(); i++) {
					String[] userIds = (String[]) results.get(i);

					mFromIds.add(userIds[0]);
				}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (mFromIds != null) {
			for (int i = 0; i < mFromIds.size(); i++) {
				try {
					// The highest msg_id is taken as this partner's newest message. It comes back
					// as a string and can be empty or null when nothing matches, which the isEmpty
					// check skips.
					ArrayList results = (ArrayList) mDaoMessage
							.queryRaw("select max(msg_id) from message where user_id=? and sys_id=?",
									String.valueOf(mFromIds.get(i)),
									String.valueOf(AppHelper.sysId))
							.getResults();
					String msgId = null;

					if (results != null && results.size() > 0) {
						msgId = ((String[]) results.get(0))[0];
					}

					if (!TextUtils.isEmpty(msgId)) {
						MessageEntity tEntity = new MessageEntity();
						tEntity.setMsg_id(Long.parseLong(msgId));
						ArrayList tEntities = (ArrayList) mDaoMessage
								.queryForMatchingArgs(tEntity);
						if (tEntities != null && tEntities.size() > 0) {
							mEntities.add(tEntities.get(0));
						}
					}

					// Any row for this partner with is_read equal to "1" marks the partner as
					// having new messages. This match does not filter on sys_id.
					MessageEntity tEntity = new MessageEntity();
					tEntity.setIs_read("1");
					tEntity.setUser_id((String) mFromIds.get(i));
					ArrayList tEntities = (ArrayList) mDaoMessage
							.queryForMatchingArgs(tEntity);
					if (tEntities != null && tEntities.size() > 0) {
						mNewMsgIndex.add(mFromIds.get(i));
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			if (mNewMsgIndex.size() == 0) {
				// The global flag is only cleared here, never set, so it is left untouched when
				// there are new messages.
				AppHelper.hasNewMessage = false;
			}

		}

		UserEntity tEntity = new UserEntity();
		tEntity.setSys_id(AppHelper.sysId);
		AppHelper.headUserIds = AppHelper.getUserIds(MessageActivity.this);

		// Tells the main screen whether to show its new-message indicator.
		if (mNewMsgIndex.size() == 0) {
			Intent intent = new Intent();
			intent.setAction("com.quavavel.haiyunquan.maincast");
			intent.putExtra("action_type", "no_new_msg");
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction("com.quavavel.haiyunquan.maincast");
			intent.putExtra("action_type", "new_msg");
			sendBroadcast(intent);
		}
		// The list is sorted by time because the per-partner loop adds rows in the order of the
		// distinct query.
		mEntities = AppHelper.sortMessagesByTime(mEntities);
		mAdapter = new MessageListAdapter(this, mEntities, mNewMsgIndex);
		mlv_message.setAdapter(mAdapter);
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imageView_message_setting:

			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);

			break;

		case R.id.imageView_message_refresh:
			// A refresh is refused while the shared syncingMessages flag is set, so that two
			// downloads do not run at once.
			if (AppHelper.syncingMessages) {
				AppHelper.showToast(this, "正在下载聊天记录，请耐心等待");
			} else {
				mlayout_loadbox.setVisibility(View.VISIBLE);
				new Thread(new MessageLoadTask(this)).start();
			}

			break;
		}
	}

	/**
	 * 生命周期方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		findViews();

		try {
			// The handler is built on the main thread, so messages posted to it from the worker
			// threads run handleMessage on the UI thread.
			mHandler = new Handler(this);

			mDaoMessage = DatabaseHelper.getDao(this, MessageEntity.class);
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);
			mDaoUser = DatabaseHelper.getDao(this, UserEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// A missing or "1" has_message value means there may be messages to fetch, so the sync
		// runs first. Any other value builds the list straight from the database.
		if (TextUtils.isEmpty(AppHelper.config.getHas_message())
				|| AppHelper.config.getHas_message().equals("1"))
			getMsg();
		else {
			initVars();
		}

		setListeners();
	}

	/**
	 * 列表选择事件
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

		// Kept in a field because case 0 of handleMessage and the fallback below read it.
		mEntity = ((MessageEntity) mEntities.get(arg2));
		String user_id = ((MessageEntity) mEntities.get(arg2)).getUser_id();
		ImageView ivNewMessage = (ImageView) arg1
				.findViewById(R.id.imageView_item_message_new_msg);
		// The new-message marker is hidden on the row at once, without changing the database.
		ivNewMessage.setVisibility(View.GONE);

		// "System" is a reserved partner id that opens the system message view without a user id.
		if (user_id.equals("System")) {

			Intent intent = new Intent();
			intent.putExtra("type", "sys");
			intent.setClass(this, ChatActivity.class);

			startActivity(intent);

		} else {
			MessageEntity tEntity = (MessageEntity) mEntities.get(arg2);

			Intent intent1 = new Intent();

			intent1.setClass(MessageActivity.this, ChatActivity.class);
			intent1.putExtra("type", "msg");
			intent1.putExtra("user_id", tEntity.getUser_id());
			if (tEntity.getFrom().equals(tEntity.getUser_id())) {
				intent1.putExtra("user_name", tEntity.getFrom_name());
			} else {
				intent1.putExtra("user_name", tEntity.getTo_name());
			}

			boolean f = false;
			Bundle bundle = new Bundle();
			// The first friend whose user_id matches is passed as a serialized UserEntity. Its
			// head_src prefers headPath when the id is in headUserIds, and otherwise cargoHeadPath
			// when a cargo head file exists.
			if (mFriends != null) {
				for (Object friend : mFriends) {
					UserEntity tEntity1 = (UserEntity) friend;
					if (tEntity1.getUser_id().equals(tEntity.getUser_id())) {
						if (AppHelper.headUserIds.contains(tEntity1.getUser_id())) {
							tEntity1.setHead_src(AppHelper.headPath
									+ tEntity1.getUser_id());
						} else if (AppHelper.cargoHeadFileNames.contains(tEntity1
								.getUser_id())) {
							tEntity1.setHead_src(AppHelper.cargoHeadPath
									+ tEntity1.getUser_id());
						}

						bundle.putSerializable("user_entity", tEntity1);
						intent1.putExtra("bundle", bundle);
						startActivity(intent1);
						f = true;
						break;
					}
				}
			}

			// Not a friend: the chat opens with only the id and name, and no user bundle.
			if (!f) {
				Intent intent2 = new Intent();

				intent2.setClass(this, ChatActivity.class);
				intent2.putExtra("type", "msg");
				intent2.putExtra("user_id", mEntity.getUser_id());

				if (mEntity.getFrom().equals(mEntity.getUser_id())) {
					intent2.putExtra("user_name", mEntity.getFrom_name());
				} else {
					intent2.putExtra("user_name", mEntity.getTo_name());
				}

				startActivity(intent2);

			}
		}

	}

	/**
	 * 生命周期方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 生命周期方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the notification with id 0 whenever the list comes back to the front.
		if (AppHelper.notification != null)
			AppHelper.notificationManager.cancel(0);
		// On later resumes the list is rebuilt only when some other screen set
		// needRefreshMessages. Otherwise the adapter just redraws, for example after a row's
		// marker was hidden. The flag is then reset.
		if (!this.isCreate && AppHelper.needRefreshMessages) {
			initVars();
		} else if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		this.isCreate = false;
		AppHelper.needRefreshMessages = false;

	}

	/**
	 * 生命周期方法
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.registerAction(this, messageReceiver,
				"com.quavavel.haiyunquan.messagecast");
	}

	/**
	 * 生命周期方法
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(messageReceiver);
	}

	/**
	 * 初始化控件监听
	 */
	public void setListeners() {
		mlv_message.setOnItemClickListener(this);
		miv_refresh.setOnClickListener(this);
		miv_setting.setOnClickListener(this);
	}
}
