/*
 * Runs the login screen. onCreate finds the views, fills the fields from the stored config row and
 * wires up the button. A click with both fields filled shows a cancelable spinner and starts
 * LoginTask on a new thread, passing it this activity. handleMessage then acts on the message
 * code: 0 opens MainActivity and closes this screen, and 1 to 4 show an error toast. Each of those
 * codes dismisses the spinner, so mDialog must already exist before any of them arrives.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.util.AppHelper;

public class LoginActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	Dao mDaoConfig;
	Handler mHandler;
	String mUserName;
	String mPassword;
	private EditText met_login_username;
	private EditText met_login_password;
	private Button mbtn_login;
	private ProgressDialog mDialog;

	public void findViews() {
		met_login_username = (EditText) findViewById(R.id.editText_login_username);
		met_login_password = (EditText) findViewById(R.id.editText_login_password);
		mbtn_login = (Button) findViewById(R.id.button_login);
	}

	/**
	 * Returning false lets a plain Handler's own empty handleMessage run as well. Codes outside 0
	 * to 4 leave the spinner showing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		case 0:
			intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			mDialog.dismiss();
			finish();
			break;
		case 1:
			AppHelper.showToast(this, "登录失败,请检查网络设置");
			mDialog.dismiss();
			break;
		case 2:
			AppHelper.showToast(this, "用户名密码错误，请重新登录");
			mDialog.dismiss();
			break;
		case 3:
			AppHelper.showToast(this, "您还没有加入租船社区，暂时不能登录");
			mDialog.dismiss();
			break;
		case 4:
			AppHelper.showToast(this, "您还没有通过审核，暂时不能登录");
			mDialog.dismiss();
			break;
		default:
			break;
		}
		return false;
	}

	public void initVars() {
		try {
			// If the config table has no rows, get(0) throws and the exception is caught below,
			// leaving the fields blank. mHandler is still created because it sits after the try
			// block.
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);
			AppHelper.config = (ConfigEntity) mDaoConfig.queryForAll().get(0);
			met_login_username
					.setText(TextUtils.isEmpty(AppHelper.config.getUser_name()) ? ""
							: AppHelper.config.getUser_name());
			met_login_password
					.setText(TextUtils.isEmpty(AppHelper.config.getPassword()) ? ""
							: AppHelper.config.getPassword());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// It is created in onCreate on the main thread, so its messages are handled on the UI
		// thread, where touching views and the dialog is allowed.
		mHandler = new Handler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			mUserName = met_login_username.getText().toString();
			mPassword = met_login_password.getText().toString();
			// Input made only of spaces passes this check, because TextUtils.isEmpty only tests
			// for null or zero length.
			if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword)) {
				AppHelper.showToast(this, "请输入用户名和密码");
			} else {
				mDialog = new ProgressDialog(this);
				mDialog.setMessage("正在登录...");
				mDialog.setIndeterminate(true);
				mDialog.setCancelable(true);
				mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDialog.show();
				new Thread(new LoginTask(this)).start();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		// initVars must run after findViews, because it writes into the text fields that findViews
		// looks up.
		initVars();
		setListeners();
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
	}

	public void setListeners() {
		mbtn_login.setOnClickListener(this);
	}

}
