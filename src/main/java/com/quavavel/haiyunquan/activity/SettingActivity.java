/*
 * Lets the user set message alert voice and vibration, and whether friends can see them. Voice
 * counts as 1 and vibration as 2; set ORs them into a string ("3" for both), stores it in
 * AppHelper.config's msg_voice, and saves it through the ORMLite Dao when leaving by the back
 * button or back key. The friend type is "0" or "1", chosen by two checkboxes kept mutually
 * exclusive, and a change is pushed by FriendTypeCheckTask on its own thread. Background tasks
 * started here report back through handleMessage by message code.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;

public class SettingActivity extends Activity implements Handler.Callback,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// 组件变量
	private CheckBox mcb_msg_voice, mcb_msg_vibrator, mcb_friend_yes,
			mcb_friend_no;
	private Button mbtn_back, mbtn_downLoad;
	private ImageView img_no, img_yes;
	private ProgressDialog mDialog;
	// 变量
	private Dao mDaoConfig;
	Dao mDaoUser;
	Dao mDaoMessage;
	Handler mHandler;
	/**
	 * Bit values: isVoice is 0 or 1 and isVibrator is 0 or 2, so their OR covers 0 to 3.
	 */
	private int isVoice, isVibrator;
	/**
	 * Set only when the friend type actually flips, so set otherwise skips FriendTypeCheckTask.
	 */
	private boolean hasTypeChanged = false;

	/**
	 * A failed database update is only printed; the in-memory config keeps the new value and the
	 * friend task still runs.
	 */
	private void set() {
		int confInt = isVoice | isVibrator;
		String confStr = confInt + "";
		AppHelper.config.setMsg_voice(confStr);
		try {
			mDaoConfig.update(AppHelper.config);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (hasTypeChanged)// 保存在线隐身状态
			new Thread(new FriendTypeCheckTask(this)).start();
	}

	public void findViews() {
		mbtn_back = (Button) findViewById(R.id.button_setting_back);
		mcb_msg_voice = (CheckBox) findViewById(R.id.checkBox_settting_msg_voice);
		mcb_msg_vibrator = (CheckBox) findViewById(R.id.checkBox_settting_msg_vibrator);
		mbtn_downLoad = (Button) findViewById(R.id.button_setting_msg_download);
		mcb_friend_yes = (CheckBox) findViewById(R.id.checkBox_settting_friend_yes);
		mcb_friend_no = (CheckBox) findViewById(R.id.checkBox_settting_friend_no);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:// 短信同步提示
			mDialog.dismiss();
			break;
		case 1:
			String friend = AppHelper.config.getFriend_type();
			if (!TextUtils.isEmpty(friend)) {
				switch (Integer.parseInt(friend)) {
				case 0:
					// 监控我
					mcb_friend_yes.setChecked(true);
					mcb_friend_no.setChecked(false);
					break;
				case 1:
					// 不可见
					mcb_friend_no.setChecked(true);
					mcb_friend_yes.setChecked(false);
					break;
				default:
					break;
				}
			}
			break;
		case 2:
		case 3:
			AppHelper.showToast(this, "保存设置失败");
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Runs before setListeners, so checking boxes here does not fire onCheckedChanged. That is why
	 * isVoice and isVibrator are set by hand alongside each box.
	 */
	public void initVars() {
		mHandler = new Handler(this);
		try {
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);
			mDaoUser = DatabaseHelper.getDao(this, UserEntity.class);
			mDaoMessage = DatabaseHelper.getDao(this, MessageEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		String temp = AppHelper.config.getMsg_voice();
		// An empty stored value defaults to 2, vibration only. A non-numeric value makes parseInt
		// throw, and numbers outside 0 to 3 leave both flags 0 and the boxes untouched.
		int num = Integer.parseInt(TextUtils.isEmpty(temp) ? "2" : temp);
		switch (num) {
		case 0:
			isVoice = 0;
			isVibrator = 0;
			mcb_msg_voice.setChecked(false);
			mcb_msg_vibrator.setChecked(false);
			break;
		case 1:
			isVoice = 1;
			isVibrator = 0;
			mcb_msg_voice.setChecked(true);
			mcb_msg_vibrator.setChecked(false);
			break;
		case 2:
			isVibrator = 2;
			isVoice = 0;
			mcb_msg_voice.setChecked(false);
			mcb_msg_vibrator.setChecked(true);
			break;
		case 3:
			isVoice = 1;
			isVibrator = 2;
			mcb_msg_voice.setChecked(true);
			mcb_msg_vibrator.setChecked(true);
			break;

		default:
			break;
		}
		String friend = AppHelper.config.getFriend_type();
		if (!TextUtils.isEmpty(friend)) {
			switch (Integer.parseInt(friend)) {
			case 0:
				// 监控我
				mcb_friend_yes.setChecked(true);
				break;
			case 1:
				// 不可见
				mcb_friend_no.setChecked(true);
				break;
			default:
				break;
			}
		}
		// 获取好友隐身状态
		new Thread(new SettingFriendTypeSyncTask(this)).start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_settting_msg_voice:
			if (isChecked)
				isVoice = 1;
			else
				isVoice = 0;
			break;
		case R.id.checkBox_settting_msg_vibrator:
			if (isChecked)
				isVibrator = 2;
			else
				isVibrator = 0;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_setting_back:
			set();
			finish();
			break;
		case R.id.checkBox_settting_friend_yes:
			// 监控我
			mcb_friend_no.setChecked(false);
			String ss = AppHelper.config.getFriend_type();
			// The config and the change flag move only when the stored type was the other value,
			// so re-clicking the current choice marks nothing.
			if ("1".equals(ss)) {
				AppHelper.config.setFriend_type("0");
				hasTypeChanged = true;
			}
			break;
		case R.id.checkBox_settting_friend_no:
			// 不可见
			mcb_friend_yes.setChecked(false);
			String ss2 = AppHelper.config.getFriend_type();
			if ("0".equals(ss2)) {
				AppHelper.config.setFriend_type("1");
				hasTypeChanged = true;
			}
			break;
		case R.id.button_setting_msg_download:
			// The dialog is cancelable and is closed by message 0 in handleMessage.
			mDialog = new ProgressDialog(SettingActivity.this);
			mDialog.setMessage("正在下载...");
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(true);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
			new Thread(new SettingMessageSyncTask(this)).start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViews();
		initVars();
		setListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back: settings are saved before closing.
		case KeyEvent.KEYCODE_BACK:
			set();
			finish();
			break;
		default:
			break;
		}
		// Only back is consumed; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);// 百度统计页面
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);// 百度统计页面
	}

	public void setListeners() {
		mbtn_back.setOnClickListener(this);
		mcb_msg_voice.setOnCheckedChangeListener(this);
		mcb_msg_vibrator.setOnCheckedChangeListener(this);
		mbtn_downLoad.setOnClickListener(this);
		mcb_friend_yes.setOnClickListener(this);
		mcb_friend_no.setOnClickListener(this);
	}
}
