/*
 * Hosts the app's four bottom tabs (cargo, ship, message, friend) in a TabHost and swaps the
 * footer highlight when one is tapped. onCreate registers the push receiver, then calls findViews,
 * initVars and setListeners in that order. initVars sets up the database DAOs and tabs and, if
 * logged in, starts the background tasks including the heartbeat thread. Other code drives the UI
 * through mHandler message codes 1 to 4 (update dialogs, download progress, install) and through
 * broadcasts to mainReceiver. threadStart, threadStop, the lifecycle methods and the menu actions
 * keep shared AppHelper flags and the heartbeat in step.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.receiver.PushReceiver;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

public class MainActivity extends TabActivity implements Handler.Callback,
		View.OnClickListener {

	private TabHost mTabHost;
	private RelativeLayout mTab_cargo, mTab_msg, mTab_friend, mTab_ship;
	private ImageView miv_cargo, miv_msg, miv_friend, miv_ship;
	ImageView miv_newMsg, miv_newCargo;
	AlertDialog downloadDialog;
	RelativeLayout layout;
	/**
	 * mIntro is the message text of both update dialogs built in handleMessage.
	 */
	String mUrl, mVersion, mIntro;
	private ProgressBar mpb_notify;
	private TextView mtv_notify_progress;
	private Button mbtn_cancel;
	private LayoutInflater mInflater;
	/**
	 * Raw ORMLite Dao types, so query results are cast by hand, as with the unread-message list in
	 * initVars.
	 */
	Dao mDaoMessage, mDaoUser;
	Dao mDaoConfig, mDaoCargo;
	private PushReceiver pushReceiver;
	Handler mHandler;
	/**
	 * Download percentage that handleMessage case 3 copies into the progress bar and label, so it
	 * must be written before message 3 is sent.
	 */
	int mProgress;
	/**
	 * Set only when logged in at initVars, so threadStop has to allow it to be null.
	 */
	private Thread mOnlineThread;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-press down events are consumed here and never reach super; every other event keeps
		// the default dispatch result.
		boolean flag = true;
		// 处理返回键按下事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Sends the whole task to the background instead of finishing, so the tabs and their
			// child activities stay alive.
			this.moveTaskToBack(false);
			AppHelper.isForeground = false;
		}
		// 处理其他事件
		else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	public void findViews() {
		// 设置tab
		mTab_cargo = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_footer_tab_cargo);
		mTab_msg = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_footer_tab_msg);
		mTab_friend = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_footer_tab_friend);
		mTab_ship = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_footer_tab_ship);
		miv_cargo = (ImageView) this
				.findViewById(R.id.imageView_footer_tab_cargo);
		miv_msg = (ImageView) this.findViewById(R.id.imageView_footer_tab_msg);
		miv_friend = (ImageView) this
				.findViewById(R.id.imageView_footer_tab_friend);
		miv_ship = (ImageView) this.findViewById(R.id.imageView_footer_tab_ship);
		miv_newMsg = (ImageView) this
				.findViewById(R.id.imageView_footer_tab_msg_new);
		miv_newCargo = (ImageView) this
				.findViewById(R.id.imageView_footer_tab_cargo_new);

		// Must run before initVars and setListeners, which use these views without null checks.
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null root, so the progress bar, label and cancel button exist before any
		// dialog shows them.
		layout = (RelativeLayout) mInflater.inflate(
				R.layout.item_notify_progress, null);
		mpb_notify = (ProgressBar) layout
				.findViewById(R.id.progressBar_notify);
		mtv_notify_progress = (TextView) layout
				.findViewById(R.id.textView_notify_progress);
		mbtn_cancel = (Button) layout.findViewById(R.id.button_notify_cancel);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes: 1 and 2 show update dialogs that differ only in their listeners, 3 refreshes
		// progress, 4 installs the downloaded file; other codes are ignored.
		switch (msg.what) {
		case 1:
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("版本更新")
					.setMessage(mIntro)
					.setPositiveButton("更新", new UpdateDownloadClickListener(this))
					.setNegativeButton("取消", new ExitDialogClickListener(this))
					.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		case 2: {
			AlertDialog downloadDialog = new AlertDialog.Builder(this)
					.setTitle("版本更新").setMessage(mIntro)
					.setPositiveButton("更新", new DownloadDialogClickListener(this))
					.setNegativeButton("取消", null).create();
			downloadDialog.setCanceledOnTouchOutside(false);
			downloadDialog.show();
			break;
		}
		case 3:
			mpb_notify.setProgress(mProgress);
			mtv_notify_progress.setText(mProgress + "%");
			break;
		case 4:
			// Looks for HYQ.apk under AppHelper.updatePath; if it is missing, nothing happens and
			// the activity stays open.
			File file = new File(AppHelper.updatePath + "HYQ.apk");
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + file.toString()),
						"application/vnd.android.package-archive");
				startActivity(intent);
				// Closes this screen once the installer has been launched.
				this.finish();
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	/**
	 * Built when the activity object is constructed, wrapping an ApkDownloadTask bound to this
	 * activity.
	 */
	Thread updateThread = new Thread(new ApkDownloadTask(this));

	public void initVars() {
		ContactsActivity.isBroadcast = false;
		// Messages are handled by handleMessage on the thread that creates this Handler, the UI
		// thread in onCreate.
		mHandler = new Handler(this);
		// If any getDao call throws, the stack trace is printed and that DAO and every later one
		// stay null.
		try {
			mDaoMessage = DatabaseHelper.getDao(this, MessageEntity.class);
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);
			mDaoUser = DatabaseHelper.getDao(this, UserEntity.class);
			mDaoCargo = DatabaseHelper.getDao(this, CargoEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mTabHost = this.getTabHost();

		// Tabs are added as cargo, ship, message, friend; these tags are what setCurrentTabByTag
		// uses in onClick and onResume.
		Intent intent_1 = new Intent(this, CargoActivity.class);
		TabSpec tabSpec_1 = mTabHost.newTabSpec("cargo")
				.setIndicator("cargo").setContent(intent_1);
		mTabHost.addTab(tabSpec_1);

		Intent intent_2 = new Intent(this, ShipActivity.class);
		TabSpec tabSpec_2 = mTabHost.newTabSpec("ship")
				.setIndicator("ship").setContent(intent_2);
		mTabHost.addTab(tabSpec_2);

		Intent intent_3 = new Intent(this, MessageActivity.class);
		TabSpec tabSpec_3 = mTabHost.newTabSpec("message")
				.setIndicator("message").setContent(intent_3);
		mTabHost.addTab(tabSpec_3);

		Intent intent_4 = new Intent(this, ContactsActivity.class);
		TabSpec tabSpec_4 = mTabHost.newTabSpec("friend")
				.setIndicator("friend").setContent(intent_4);
		mTabHost.addTab(tabSpec_4);

		PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
		new Thread(new LoadExpressionTask(this)).start();
		new Thread(new LoadSettingsTask(this)).start();

		// Session, message-id, config and heartbeat tasks only start when a login already exists
		// at creation time.
		if (AppHelper.loggedIn) {
			// 比对好友验证类型
			if (AppHelper.currentUser != null) {
				// Copies the friend-verification type from the current user into the stored config
				// and saves it.
				AppHelper.config.setFriend_type(AppHelper.currentUser.getFriend_type());
				try {
					mDaoConfig.update(AppHelper.config);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			try {
				// 查看本地数据中是否有未读消息
				MessageEntity message = new MessageEntity();
				message.setIs_read("1");
				message.setSys_id(AppHelper.sysId);
				ArrayList<MessageEntity> list = (ArrayList<MessageEntity>) mDaoMessage
						.queryForMatchingArgs(message);
				if (list.size() > 0) {
					miv_newMsg.setVisibility(View.VISIBLE);
				} else {
					miv_newMsg.setVisibility(View.GONE);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			new Thread(new LoadSessionTask(this)).start();
			new Thread(new QueryMaxMsgIdTask(this)).start();
			new Thread(new LoadConfigTask(this)).start();
			// Kept in a field so threadStop can interrupt it later.
			mOnlineThread = new Thread(new HeartbeatTask(this));
			mOnlineThread.start();
		}
	}

	@Override
	public void onAttachedToWindow() {
		// The window type can not be changed once the window is added (TYPE_KEYGUARD threw here),
		// so KEYCODE_HOME does not reach onKeyDown below.
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.relativeLayout_footer_tab_cargo:
			this.mTab_cargo.setBackgroundResource(R.drawable.footer_cur);
			this.mTab_ship.setBackgroundResource(0);
			this.mTab_msg.setBackgroundResource(0);
			this.mTab_friend.setBackgroundResource(0);
			this.miv_cargo.setImageResource(R.drawable.footer_cargo_cur);
			this.miv_ship.setImageResource(R.drawable.footer_ship);
			this.miv_msg.setImageResource(R.drawable.footer_msg);
			this.miv_friend.setImageResource(R.drawable.footer_friend);
			mTabHost.setCurrentTabByTag("cargo");

			// A pending new-cargo flag takes priority: it clears the badge, broadcasts a new_cargo
			// notice and refresh requests, then resets the flag.
			if (AppHelper.hasNewCargo) {
				this.miv_newCargo.setVisibility(View.GONE);
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.cargocast");
				intent.putExtra("action_type", "new_cargo");
				this.sendBroadcast(intent);
				
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.cargoallcast");
				intent.putExtra("action_type", "refresh");
				this.sendBroadcast(intent);
				
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.cargoallcast");
				intent.putExtra("action_type", "refresh");
				this.sendBroadcast(intent);
				
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.cargoallcast");
				intent.putExtra("action_type", "refresh");
				this.sendBroadcast(intent);
				
				AppHelper.hasNewCargo = false;
			}else {
				// The first tap onto the cargo tab only marks it active; a tap while it is already
				// active refreshes the sub-list named by AppHelper.cargoTab, for example "collect"
				// sends the cargocollectcast refresh.
				if (!AppHelper.cargoTabActive) {
					AppHelper.cargoTabActive = true;
					AppHelper.shipTabActive = false;
				} else {
					if (AppHelper.cargoTab.equals("all")) {
						intent = new Intent();
						intent.setAction("com.quavavel.haiyunquan.cargoallcast");
						intent.putExtra("action_type", "refresh");
						this.sendBroadcast(intent);
					}
					if (AppHelper.cargoTab.equals("collect")) {
						intent = new Intent();
						intent.setAction("com.quavavel.haiyunquan.cargocollectcast");
						intent.putExtra("action_type", "refresh");
						this.sendBroadcast(intent);
					}
					if (AppHelper.cargoTab.equals("my")) {
						intent = new Intent();
						intent.setAction("com.quavavel.haiyunquan.cargomycast");
						intent.putExtra("action_type", "refresh");
						this.sendBroadcast(intent);
					}
				}
			}
			break;
		case R.id.relativeLayout_footer_tab_ship:
			this.mTab_cargo.setBackgroundResource(0);
			this.mTab_ship.setBackgroundResource(R.drawable.footer_cur);
			this.mTab_msg.setBackgroundResource(0);
			this.mTab_friend.setBackgroundResource(0);
			this.miv_cargo.setImageResource(R.drawable.footer_cargo);
			this.miv_ship.setImageResource(R.drawable.footer_ship_cur);
			this.miv_msg.setImageResource(R.drawable.footer_msg);
			this.miv_friend.setImageResource(R.drawable.footer_friend);
			mTabHost.setCurrentTabByTag("ship");
			
			// Same two-step pattern as cargo: the first tap activates, a repeated tap refreshes
			// the ship sub-list chosen by ShipActivity.currentTab.
			if (!AppHelper.shipTabActive) {
				AppHelper.cargoTabActive = false;
				AppHelper.shipTabActive = true;
			} else {
				intent = new Intent();
				if (ShipActivity.currentTab.equals("all")) {
					intent.setAction("com.quavavel.haiyunquan.shipallcast");
				}else if (ShipActivity.currentTab.equals("collect")) {
					intent.setAction("com.quavavel.haiyunquan.shipcollectcast");
				}else if (ShipActivity.currentTab.equals("my")) {
					intent.setAction("com.quavavel.haiyunquan.shipmycast");
				}
				intent.putExtra("action_type", "refresh");
				this.sendBroadcast(intent);
			}
			break;
		case R.id.relativeLayout_footer_tab_friend:
			// Friend and message tabs require login; otherwise the tab does not change and a
			// show_dialog request goes to the cargo broadcast instead.
			if (AppHelper.loggedIn) {
				AppHelper.cargoTabActive = false;
				AppHelper.shipTabActive = false;
				this.mTab_cargo.setBackgroundResource(0);
				this.mTab_ship.setBackgroundResource(0);
				this.mTab_msg.setBackgroundResource(0);
				this.mTab_friend.setBackgroundResource(R.drawable.footer_cur);
				this.miv_cargo.setImageResource(R.drawable.footer_cargo);
				this.miv_ship.setImageResource(R.drawable.footer_ship);
				this.miv_msg.setImageResource(R.drawable.footer_msg);
				this.miv_friend.setImageResource(R.drawable.footer_friend_cur);
				mTabHost.setCurrentTabByTag("friend");
			} else {
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.cargocast");
				intent.putExtra("action_type", "show_dialog");
				this.sendBroadcast(intent);
			}
			break;
		case R.id.relativeLayout_footer_tab_msg:
			if (AppHelper.loggedIn) {
				AppHelper.cargoTabActive = false;
				AppHelper.shipTabActive = false;
				this.mTab_cargo.setBackgroundResource(0);
				this.mTab_ship.setBackgroundResource(0);
				this.mTab_msg.setBackgroundResource(R.drawable.footer_cur);
				this.mTab_friend.setBackgroundResource(0);
				this.miv_cargo.setImageResource(R.drawable.footer_cargo);
				this.miv_ship.setImageResource(R.drawable.footer_ship);
				this.miv_msg.setImageResource(R.drawable.footer_msg_cur);
				this.miv_friend.setImageResource(R.drawable.footer_friend);
				mTabHost.setCurrentTabByTag("message");
			} else {
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.cargocast");
				intent.putExtra("action_type", "show_dialog");
				this.sendBroadcast(intent);
			}
			break;
		case R.id.button_notify_cancel:
			// Uses the downloadDialog field and clears interceptFlag.
			downloadDialog.dismiss();
			interceptFlag = false;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The push receiver is registered before any views exist and is unregistered in onDestroy.
		pushReceiver = new PushReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.baidu.android.pushservice.action.MESSAGE");
		intentFilter.addAction("com.baidu.android.pushservice.action.RECEIVE");
		registerReceiver(pushReceiver, intentFilter);
		setContentView(R.layout.activity_main);
		// findViews must come first, because initVars updates miv_newMsg and setListeners attaches
		// to the found views.
		findViews();
		initVars();
		setListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; the heartbeat is stopped before the
		// activity is torn down.
		this.unregisterReceiver(pushReceiver); // 取消广播绑定
		threadStop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			// 执行自己处理代码
			this.moveTaskToBack(false);
			AppHelper.isForeground = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_info:
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.action_change:
			Intent intent_1 = new Intent();
			intent_1.setClass(this, LoginActivity.class);
			startActivity(intent_1);
			// Logging out clears session state and caches, stops the heartbeat and saves config on
			// background threads before LoginActivity takes over.
			AppHelper.appState = "1";
			AppHelper.isOnline = false;
			AppHelper.loginSession = null;
			AppHelper.loggedIn = false;
			AppHelper.config.setHaslogin("1"); // 下次启动不再自动登录
			threadStop();
			AppHelper.userInfoCache = null;
			AppHelper.userListCache = null;
			AppHelper.userDetailCache = null;
			AppHelper.userGroupCache = null;
			new Thread(new ResetAndUpdateConfigTask(this)).start();
			new Thread(new SaveConfigTask(this)).start();
			// Resets the tab flags so the next main screen starts in the cargo-active state.
			AppHelper.cargoTabActive = true;
			AppHelper.shipTabActive = false;
			this.finish();
			break;
		case R.id.action_quite:
			AppHelper.appState = "1";
			AppHelper.isOnline = false;
			AppHelper.loginSession = null;
			threadStop();
			// Both threads are kept in locals so they can be joined before the process exits.
			Thread resetStatus = new Thread(new ResetStatusTask(this));
			resetStatus.start();
			Thread updateConfig = new Thread(new UpdateConfigTask(this));
			updateConfig.start();
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				String url = Environment.getExternalStorageDirectory().getPath()
						+ "/baidu/pushservice";
				File dFile = new File(url);
				if (dFile.exists()) {
					AppHelper.deleteRecursively(dFile);
				}
			}
			this.finish();
			// System.exit ends the whole process, so the offline status and the config are
			// written first.
			try {
				// Each join waits at most 5000 ms, so the UI thread can block up to about 10 s
				// before exiting.
				resetStatus.join(5000);
				updateConfig.join(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.exit(0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// finish() only schedules closing, so the rest of onResume still runs on this pass.
		if (AppHelper.exitOnResume) {
			AppHelper.exitOnResume = false;
			this.finish();
		}
		AppHelper.appState = "0";
		// Sets blinker back to true; mOnlineThread is not recreated here.
		threadStart();
		AppHelper.isForeground = true;
		// A one-shot request: it switches to the message tab only when logged in, but the flag is
		// cleared either way.
		if (AppHelper.showMessageTab) {
			if (AppHelper.loggedIn) {
				AppHelper.cargoTabActive = false;
				AppHelper.shipTabActive = false;
				this.mTab_cargo.setBackgroundResource(0);
				this.mTab_ship.setBackgroundResource(0);
				this.mTab_msg.setBackgroundResource(R.drawable.footer_cur);
				this.mTab_friend.setBackgroundResource(0);
				this.miv_cargo.setImageResource(R.drawable.footer_cargo);
				this.miv_ship.setImageResource(R.drawable.footer_ship);
				this.miv_msg.setImageResource(R.drawable.footer_msg_cur);
				this.miv_friend.setImageResource(R.drawable.footer_friend);
				mTabHost.setCurrentTabByTag("message");
			}
			AppHelper.showMessageTab = false;
		}
		// Badges are only turned on here; clearing them is left to the tab handlers.
		if (AppHelper.hasNewCargo) {
			miv_newCargo.setVisibility(View.VISIBLE);
		}
		if (AppHelper.hasNewMessage) {
			miv_newMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		PushManager.activityStarted(this);
		// mainReceiver hears maincast broadcasts only between onStart and onStop, so it does
		// nothing while the screen is stopped.
		AppHelper.registerAction(this, mainReceiver, "com.quavavel.haiyunquan.maincast");
	}

	@Override
	protected void onStop() {
		PushManager.activityStoped(this);
		this.unregisterReceiver(mainReceiver);
		super.onStop();
	}

	public void setListeners() {
		this.mTab_cargo.setOnClickListener(this);
		this.mTab_msg.setOnClickListener(this);
		this.mTab_friend.setOnClickListener(this);
		this.mTab_ship.setOnClickListener(this);
		this.mbtn_cancel.setOnClickListener(this);
	}

	/**
	 * Package-private, so the tasks in this package that are built with this activity can reach
	 * these flags.
	 */
	boolean blinker = true;
	/**
	 * Cleared by the download dialog's cancel button in onClick.
	 */
	boolean interceptFlag = true;

	public void threadStart() {
		blinker = true;
	}

	/**
	 * Flips blinker and wakes the heartbeat from its sleep, so it ends without another ping.
	 */
	public void threadStop() {
		blinker = false;
		// Interrupting ends the heartbeat's sleep at once instead of waiting for its next wake-up.
		if (mOnlineThread != null)
			mOnlineThread.interrupt();
	}

	/**
	 * Created with the activity object, so it already exists when onStart registers it.
	 */
	BroadcastReceiver mainReceiver = new MainBroadcastReceiver(this);
}
