/*
 * Shows a conversation with one contact and lets the user send text and emoji messages. onCreate
 * binds the views, then initVars reads the launch intent's "type" extra ("ask", "msg", "chat" or
 * "sys") to set the contact id, name, title and topic, loads the stored messages for that id
 * through the ORMLite DAO, and builds the two-page emoji pager. Sending adds the new MessageEntity
 * to mMessages and redraws the list at once, while a SaveMessageTask runs on its own thread. The
 * other task classes also receive this activity; codes 0 to 4 sent to mHandler reach handleMessage
 * on the main thread. The fields they may read or replace, such as mMessages, mTopic, mFriend,
 * mBundle and mFirstIndex, are package-visible.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ChatAdapter;
import com.quavavel.haiyunquan.adapter.ExpressionGridAdapter;
import com.quavavel.haiyunquan.adapter.ViewPagerAdapter2;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.refreshlistview.OnRefreshListener;
import com.quavavel.haiyunquan.refreshlistview.UpRefreshListView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ExpressionManager;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @brief : 聊天
 * 
 */
public class ChatActivity extends Activity implements Callback, OnPageChangeListener, OnClickListener, OnItemClickListener, OnRefreshListener {
	private Button mbtn_chat_back; // 返回按钮
	private Button mbtn_chat_info; // 详细信息按钮
	private Button mbtn_chat_face; // 表情按钮
	private Button mbtn_chat_send; // 发送消息按钮
	private EditText met_chat_message; // 输入框
	private ViewPager mvp_chat_expression; // 表情窗口
	private LinearLayout mlayout_chat_expression; // 表情窗口容器
	private TextView mtv_chat_topic; // 主题文字
	private TextView mtv_chat_title; // 标题文字
	private ImageView miv_point1; // 表情页指示点1
	private ImageView miv_point2; // 表情页指示点2
	private UpRefreshListView mlv_chat; // 消息列表
	private List<View> mViews; // viewpager页卡集合
	private ExpressionGridAdapter mAdapter1; // 第一页表情gridview适配器
	private ExpressionGridAdapter mAdapter2; // 第二页表情gridview适配器
	private GridView exGrid1; // 表情页一
	private GridView exGrid2; // 表情页二
	private ChatAdapter mlv_adapter; // 消息列表适配器
	private ViewPagerAdapter2 mvp_adapter; // ViewPger适配器
	private LinearLayout mlayout_talkBox; // 对话框容器
	private ScrollView msv_taklBox; // 对话框滚动窗口
	private boolean mvp_visible = false; // 表情窗口是否可见
	String mUserId; // 好友userID
	private String mUserName; // 好友姓名
	private String mCargoId; // 货源ID
	private String mFriendHead;// 好友头像
	private SpannableStringBuilder mMsgBuilder; // 消息文字
	String mTopic = ""; // 主题
	ArrayList<MessageEntity> mMessages; // 消息集合
	private String mType; // 消息类型
	Dao mDaoMsg;
	Dao mDaoUser; // 数据操作对象
	private ExpressionManager exUtils; // 表情管理器
	UserEntity mFriend; // 好友对象
	/**
	 * List position restored by handleMessage case 4 after the adapter is rebuilt.
	 */
	int mFirstIndex = 0; // 当前第一条信息索引
	/**
	 * Stays false from the moment the info button starts LoadChatDataTask until handleMessage case
	 * 0 or 2 sets it back, so repeated taps cannot start a second task.
	 */
	private boolean enable = true; // 查看资料按钮是否可用
	BlockingQueue<ArrayList<MessageEntity>> mQueue; // 消息队列
	Handler mHandler; // 主线程处理类
	Bundle mBundle;
	boolean isTheadStop = true;// 控制线程是否结束
	private boolean hasOldMsg = true; // 是否有历史记录
	boolean mHasGetFriend = true; // 是否已经获取了好友信息

	Thread threadMsg = new Thread(new MessageQueueThread(this)); // 消息队列线程

	/**
	 * 初始化控件
	 */
	public void findViews() {
		mtv_chat_topic = (TextView) findViewById(R.id.textView_chat_topic);
		mtv_chat_title = (TextView) findViewById(R.id.textView_chat_title);
		mbtn_chat_back = (Button) findViewById(R.id.button_chat_back);
		mbtn_chat_info = (Button) findViewById(R.id.button_chat_information);
		mbtn_chat_face = (Button) findViewById(R.id.button_chat_expression);
		mbtn_chat_send = (Button) findViewById(R.id.button_chat_send);
		mvp_chat_expression = (ViewPager) findViewById(R.id.viewPager_expression);
		met_chat_message = (EditText) findViewById(R.id.editText_chat_message);
		mlv_chat = (UpRefreshListView) findViewById(R.id.listView_chat);
		// Load-more is kept off here and again in onLoadMore; older history is loaded only through
		// onRefresh.
		mlv_chat.setLoadMoreEnabled(false); // 设置是否显示加载更多
		mlayout_chat_expression = (LinearLayout) findViewById(R.id.layout_chat_expression);
		miv_point1 = (ImageView) findViewById(R.id.imageView_chat_expression_point1);
		miv_point2 = (ImageView) findViewById(R.id.imageView_chat_expression_point2);
		// Page 0 starts as the current page, so its dot is disabled, which matches onPageSelected
		// case 0.
		miv_point1.setEnabled(false);
		miv_point2.setEnabled(true);
		mlayout_talkBox = (LinearLayout) findViewById(R.id.linearLayout_chat_talk_box);
		msv_taklBox = (ScrollView) findViewById(R.id.scrollView_chat_talk_box);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 跳转至详情页
			Intent intent = new Intent();
			intent.setClass(ChatActivity.this, ChatDetailActivity.class);
			intent.putExtra("bundle", mBundle);
			startActivity(intent);
			// Turns the info button back on once the detail screen has been opened.
			enable = true;
			break;
		case 1: // 刷新聊天界面
			// 更新话题显示
			if (TextUtils.isEmpty(mTopic)) {
				mtv_chat_topic.setVisibility(View.GONE);
			} else {
				mtv_chat_topic.setText(mTopic);
				mtv_chat_topic.setVisibility(View.VISIBLE);
			}
			// Redraws the list after mMessages was changed in place; case 4 handles the case where
			// the list itself was replaced.
			mlv_adapter.notifyDataSetChanged();
			break;
		case 2:
			AppHelper.showToast(ChatActivity.this, "请检查网络设置");
			enable = true;
			break;
		case 3:
			AppHelper.showToast(ChatActivity.this, "无历史消息");
			break;
		case 4:
			// Rebinds the list to whatever list mMessages now points to, then jumps to mFirstIndex
			// instead of the end.
			mlv_adapter = new ChatAdapter(this, mMessages, mFriendHead);
			mlv_chat.setAdapter(mlv_adapter);
			mlv_chat.setSelection(mFirstIndex);
			break;
		}
		return false;
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {
		// 数据库操作对象
		try {
			mDaoMsg = DatabaseHelper.getDao(this, MessageEntity.class);
			mDaoUser = DatabaseHelper.getDao(this, UserEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mQueue = new LinkedBlockingQueue<ArrayList<MessageEntity>>();
		mHandler = new Handler(this);

		Intent intent = getIntent();
		mMessages = new ArrayList<MessageEntity>();
		mType = intent.getStringExtra("type");
		AppHelper.headUserIds = AppHelper.getUserIds(ChatActivity.this);
		// The intent must carry a "type" extra; each branch below fills mUserId and mUserName from
		// different extras.
		if (mType.equals("ask")) {
			mTopic = intent.getStringExtra("topic");
			mUserId = intent.getStringExtra("user_id");
			mUserName = intent.getStringExtra("user_name");
			mCargoId = intent.getStringExtra("cargo_id");
			mFriendHead = intent.getStringExtra("head");

			mBundle = intent.getBundleExtra("bundle");

			if (AppHelper.headUserIds != null && AppHelper.headUserIds.contains(mUserId)) {
				mtv_chat_title.setText(mUserName);
			} else {
				// A contact whose id is not in headUserIds has the last character of the name
				// replaced by two stars. For example, "ABC" becomes "AB**".
				mtv_chat_title.setText(mUserName.substring(0, mUserName.length() - 1) + "**");
			}
			// 判断好友资料是否为空
			if (mBundle != null) {
				mFriend = (UserEntity) mBundle.get("user_entity");
			}
			mtv_chat_topic.setText(mTopic);
			mtv_chat_topic.setVisibility(View.VISIBLE);
		}
		if (mType.equals("msg")) {
			mUserId = intent.getStringExtra("user_id");
			mUserName = intent.getStringExtra("user_name");
			// The empty check also protects the substring calls below from a null or empty name.
			if (!TextUtils.isEmpty(mUserName)) {
				if (AppHelper.headUserIds != null && AppHelper.headUserIds.contains(mUserId)) {
					mtv_chat_title.setText(mUserName);
				} else {
					mtv_chat_title.setText(mUserName.substring(0, mUserName.length() - 1) + "**");
				}
			}
			mBundle = intent.getBundleExtra("bundle");
			// Without a bundle, the contact's profile is not known yet, so a background task is
			// started instead.
			if (mBundle != null) {
				// 判断好友资料是否为空
				mFriend = (UserEntity) mBundle.get("user_entity");
			} else {
				// 启动线程加载好友资料
				new Thread(new LoadFriendInfoTask(this)).start();
			}
		}
		if (mType.equals("chat")) {
			mUserId = intent.getStringExtra("user_id");
			mUserName = intent.getStringExtra("user_name");
			if (!TextUtils.isEmpty(mUserName)) {
				// Chat-type titles always show the full name, with no masking.
				mtv_chat_title.setText(mUserName);
			}
			mBundle = intent.getBundleExtra("bundle");
			if (mBundle != null) {
				// 判断好友资料是否为空
				mFriend = (UserEntity) mBundle.get("user_entity");
			} else {
				// 启动线程加载好友资料
				new Thread(new RefreshFriendTask(this)).start();
			}
		}
		if (mType.equals("sys")) {
			// System messages use a fixed id and name, and the input box is hidden so nothing can
			// be sent.
			mUserId = "System";
			mUserName = "系统消息";
			msv_taklBox.setVisibility(View.GONE);
		}
		// 加载历史消息
		Savepoint sp = null;
		try {
			MessageEntity entity = new MessageEntity();
			entity.setUser_id(mUserId);
			// The query runs inside a savepoint. On SQLException it is rolled back, and sp is
			// still null if creating the savepoint itself failed.
			sp = DatabaseHelper.getConnection().setSavePoint("getMsg");
			// Matches stored messages against an example entity on which only user_id is set, to
			// mUserId.
			mMessages = (ArrayList<MessageEntity>) mDaoMsg.queryForMatchingArgs(entity);
			DatabaseHelper.getConnection().commit(sp);
			if (mMessages != null && mMessages.size() > 0) {
				mlv_adapter = new ChatAdapter(this, mMessages, mFriendHead);
				mlv_chat.setAdapter(mlv_adapter);
				// Selecting position getCount() scrolls to the newest message at the bottom.
				mlv_chat.setSelection(mlv_adapter.getCount());
				// If the intent gave no topic, the remark of the last stored message is used as
				// the topic.
				if (TextUtils.isEmpty(mTopic) && !TextUtils.isEmpty(mMessages.get(mMessages.size() - 1).getRemark())) {
					mTopic = mMessages.get(mMessages.size() - 1).getRemark();
					mtv_chat_topic.setText(mTopic);
					mtv_chat_topic.setVisibility(View.VISIBLE);
				}
			} else {
				// An empty result still gets a fresh list, so later sends and tasks can add to
				// mMessages.
				mMessages = new ArrayList<MessageEntity>();
				mlv_adapter = new ChatAdapter(this, mMessages, mFriendHead);
				mlv_chat.setAdapter(mlv_adapter);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			DatabaseHelper.rollback(sp);
		}
		// 如果是聊天界面获取话题
		if (mType.equals("chat")) {
			// 获得话题
			for (int i = mMessages.size() - 1; i >= 0; i--) {
				if (mMessages.get(i).getFrom().equals(mUserId)) {
					mTopic = mMessages.get(i).getRemark();
					break;
				}
			}
			// 显示话题
			if (!TextUtils.isEmpty(mTopic)) {
				mtv_chat_topic.setText(mTopic);
				mtv_chat_topic.setVisibility(View.VISIBLE);
			}
		}

		exUtils = ExpressionManager.getInstance();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate两个gridview的展示界面
			LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.item_grids, null);
			exGrid1 = (GridView) ll.findViewById(R.id.gridView_item_expression1);
			exGrid2 = (GridView) ll.findViewById(R.id.gridView_item_expression2);
			ll.removeAllViews(); // 表情页由ViewPager承载
			// 设置表情适配器
			mAdapter1 = new ExpressionGridAdapter(this, AppHelper.firstExpressionIcons);
			mAdapter2 = new ExpressionGridAdapter(this, AppHelper.secondExpressionIcons);
			exGrid1.setAdapter(mAdapter1);
			exGrid2.setAdapter(mAdapter2);
		// 把两个gridview添加到views中
		mViews = new ArrayList<View>();
		// The order of the list sets the page order. Page 0 holds the first icon set, which is
		// what onItemClick and onPageSelected expect.
		mViews.add(exGrid1);
		mViews.add(exGrid2);
		// 配置适配器
		mvp_adapter = new ViewPagerAdapter2(mViews);
		mvp_chat_expression.setAdapter(mvp_adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_chat_back: // 返回按钮
			finish();
			break;
		case R.id.button_chat_information: // 信息按钮
			if (mType.equals("sys")) {
				AppHelper.showToast(ChatActivity.this, "系统消息，无详细信息");
			} else {
				// Ask-type chats need a "public_type" extra. The value "2" hides the publisher's
				// details.
				if (mType.equals("ask") && getIntent().getStringExtra("public_type").equals("2")) {
					AppHelper.showToast(ChatActivity.this, "发布人信息已隐藏");
				} else {
					if (enable) {
						enable = false;
						if (mFriend == null) {
							// The toast only warns the user that data is still loading; the task
							// is started either way.
							AppHelper.showToast(this, "正在加载数据");
						}
						new Thread(new LoadChatDataTask(this)).start();
					}
				}
			}
			break;
		case R.id.button_chat_expression: // 表情按钮
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the clicked view's window token, so the keyboard can be hidden even when no
			// view has focus.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 无焦点时getCurrentFocus()为null
			// 表情窗口的显示与隐藏
			if (!mvp_visible) {
				mlayout_chat_expression.setVisibility(View.VISIBLE);
				mvp_visible = true;
			} else {
				mlayout_chat_expression.setVisibility(View.GONE);
				mvp_visible = false;
			}
			break;
		case R.id.editText_chat_message: // 输入框
			mlayout_chat_expression.setVisibility(View.GONE);
			mvp_visible = false;
			break;
		case R.id.button_chat_send: // 发送按钮
			mlayout_chat_expression.setVisibility(View.GONE);
			mvp_visible = false;
			// Empty input is ignored, and no message is created.
			if (!TextUtils.isEmpty(met_chat_message.getText().toString())) {
				String message = met_chat_message.getText().toString();

				MessageEntity entity = new MessageEntity();
				entity.setFrom(AppHelper.currentUser.getUser_id());// 发件人用户ID
				entity.setTo(mUserId); // 接收人用户ID
				entity.setUser_id(mUserId); // 好友ID
				entity.setFrom_name(AppHelper.currentUser.getName()); // 发件人姓名
				entity.setTo_name(mUserName);// 接收人姓名
				entity.setContent(message); // 消息内容
				// The time is stored in whole seconds as text. For example, 12345678 ms becomes
				// "12345".
				entity.setTime((AppHelper.currentTimeMillis() / 1000) + ""); // 消息发送时间
				entity.setRemark(mTopic); // 消息备注
				entity.setIs_delete("1"); // 本地是否删除
				entity.setIs_read("0"); // 是否已读
				entity.setType("1"); // 消息类型
				entity.setMsg_id(0L); // 服务器消息ID
				entity.setSys_id(AppHelper.currentUser.getUser_id()); // 当前系统用户ID
				// For ask chats, ext depends on public_type. Otherwise it comes from the contact's
				// newest message: an empty ext gives "", "5" gives "4", and "3" or "4" gives "5".
				// Any other value, or no message from the contact, leaves ext unset.
				if (mType.equals("ask")) { // 咨询
					if (getIntent().getStringExtra("public_type").equals("2")) {
						entity.setExt("4"); // 消息拓展
					} else {
						entity.setExt("3");
					}
				} else {
					for (int i = mMessages.size() - 1; i >= 0; i--) {
						if (mMessages.get(i).getFrom().equals(mUserId)) {
							String ext = mMessages.get(i).getExt();
							if (TextUtils.isEmpty(ext)) {
								entity.setExt("");
							} else if (ext.equals("5")) {
								entity.setExt("4");
							} else if (ext.equals("3") || ext.equals("4")) {
								entity.setExt("5");
							}
							break;
						}
					}
				}
				// 发送消息
				new Thread(new SaveMessageTask(this, entity)).start();
				met_chat_message.setText("");
				mMessages.add(entity);
				mlv_adapter.notifyDataSetChanged(); // 更新列表
				// Sets the shared AppHelper.needRefreshMessages flag after a send.
				AppHelper.needRefreshMessages = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. initVars writes to the views found by findViews, and setListeners
		// uses exGrid1 and exGrid2, which are only created inside initVars.
		setContentView(R.layout.activity_chat);
		findViews(); // 初始化控件
		initVars(); // 初始化变量
		setListeners(); // 添加事件监听
		new Thread(new MarkMessagesReadTask(this)).start();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// 首先把文字内容存储起来
		if (mMsgBuilder == null) {
			mMsgBuilder = new SpannableStringBuilder();
		}
		// 第一页点击响应
		if (parent == exGrid1) {
			// Splices the emoji code in at the cursor and puts the cursor just after it. For
			// example, with "ab", the cursor at 1 and a 3-character code, the text becomes
			// a+code+b and the cursor moves to 4.
			int index = met_chat_message.getSelectionStart(); // 获取光标的位置
			Editable edit = met_chat_message.getText(); // 获取EditText的文字
			String old = edit.toString();
			String str1 = old.substring(0, index); // 获取光标前的字符串
			String str2 = old.substring(index, old.length());// 获取光标后的字符串
			// 先清空缓冲区
			mMsgBuilder.clear();
			// 选中的表情代码
			String compare = ExpressionManager.expressionTexts[position];
			mMsgBuilder.append(str1).append(compare).append(str2);
			// replaceWithIcons is expected to return a SpannableStringBuilder, and the cast
			// depends on that.
			mMsgBuilder = (SpannableStringBuilder) exUtils.replaceWithIcons(mMsgBuilder);
			met_chat_message.setText(mMsgBuilder);
			met_chat_message.setSelection(index + compare.length());
		}
		// 第二页点击响应（响应与第一页相似，注意array的使用）
		if (parent == exGrid2) {
			int index = met_chat_message.getSelectionStart(); // 获取光标的位置
			Editable edit = met_chat_message.getText(); // 获取EditText的文字
			String old = edit.toString();
			String str1 = old.substring(0, index);
			String str2 = old.substring(index, old.length());
			mMsgBuilder.clear();
			// Page two's codes come from the second half of the same array. For example, with 40
			// codes, position 3 maps to index 40/2+3 = 23.
			String compare = ExpressionManager.expressionTexts[ExpressionManager.expressionTexts.length / 2 + position];
			mMsgBuilder.append(str1).append(compare).append(str2);
			mMsgBuilder = (SpannableStringBuilder) exUtils.replaceWithIcons(mMsgBuilder);
			met_chat_message.setText(mMsgBuilder);
			met_chat_message.setSelection(index + compare.length());
		}
	}

	@Override
	public void onLoadMore() {
		// Turns load-more off again whenever the list asks for more.
		mlv_chat.setLoadMoreEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Only pages 0 and 1 exist. The current page's dot is disabled and the other one is
		// enabled.
		switch (arg0) {
		case 0:
			miv_point1.setEnabled(false);
			miv_point2.setEnabled(true);
			break;
		case 1:
			miv_point1.setEnabled(true);
			miv_point2.setEnabled(false);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计View（Activity）展示时长
		StatService.onPause(this);
	}

	@Override
	public void onRefresh() {
		// 加载历史消息
		new Thread(new LoadHistoryMessagesTask(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计View（Activity）展示时长
		StatService.onResume(this);
	}

	/**
	 * 注册接收消息广播
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so the receiver is only active while the
		// screen is visible.
		AppHelper.registerAction(this, chatReceiver, "com.quavavel.haiyunquan.chatcast");
	}

	/**
	 * Created along with the activity, so it already exists when onStart registers it.
	 */
	BroadcastReceiver chatReceiver = new NewMessageReceiver(this);

	/**
	 * 取消注册广播接收者
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(chatReceiver);
	}

	/**
	 * 设置监听器
	 */
	public void setListeners() {
		mbtn_chat_back.setOnClickListener(this);
		mbtn_chat_info.setOnClickListener(this);
		mbtn_chat_face.setOnClickListener(this);
		mbtn_chat_send.setOnClickListener(this);
		met_chat_message.setOnClickListener(this);
		// The grids are only created by initVars, which is why this has to run after it.
		exGrid1.setOnItemClickListener(this);
		exGrid2.setOnItemClickListener(this);
		mlv_chat.setOnRefreshListener(this);
		mvp_chat_expression.setOnPageChangeListener(this);
	}
}
