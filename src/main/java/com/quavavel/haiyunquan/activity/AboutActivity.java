/*
 * Shows the about screen and runs the app update flow. The update button starts a VersionCheckTask
 * on a worker thread, and results come back as Handler messages whose what code picks the step,
 * from showing the update dialog to launching the installer for the downloaded file. The progress
 * bar, its percentage text and the cancel button come from a separate layout that is inflated on
 * its own, not from the activity's content. Once an update has been downloaded, the flag in
 * AppHelper makes the activity finish itself the next time it resumes.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.util.ArrayList;

public class AboutActivity extends Activity implements Handler.Callback, View.OnClickListener {
	
	/**
	 * Percentage read by message 3 to set both the bar and its label.
	 */
	int mProgress;
	
	NotificationManager manager;
	
	RelativeLayout layout;
	
	Notification mNotification;
	
	AlertDialog downloadDialog;
	
	Handler mHandler;
	
	private Button mbtn_update;
	
	private Button mbtn_cancel;
	
	private ProgressBar mpb_notify;
	
	private TextView mtv_notify_progress;
	
	ArrayList mUpdateInfo;
	
	private LayoutInflater mInflater;
	
	Thread updateThread = new Thread(new ApkDownloader(this));
	
	/**
	 * Starts true, and the cancel button clears it.
	 */
	boolean interceptFlag = true;
	
	public void findViews() {
		// 获取版本更新按钮
		mbtn_update = (Button) this.findViewById(R.id.button_system_update);
		
		// 通知进度条
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Inflated with a null root, so these views are not attached to the activity's own content
        // view.
        layout = (RelativeLayout) mInflater.inflate(R.layout.item_notify_progress, null);
		
		mpb_notify = (ProgressBar) layout.findViewById(R.id.progressBar_notify);
		mtv_notify_progress = (TextView) layout.findViewById(R.id.textView_notify_progress);
		mbtn_cancel = (Button) layout.findViewById(R.id.button_notify_cancel);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Codes are 0 for an update found, 1 for none, 2 for download finished, 3 for a progress
		// tick and 4 for failure; any other code is ignored.
		switch (msg.what) {

		// 检查到版本更新
		case 0:
			// Item 2 of mUpdateInfo becomes the dialog text, so the list must hold at least three
			// entries before message 0 arrives.
			new AlertDialog.Builder(this).setTitle("版本更新").setMessage(
					(CharSequence) mUpdateInfo.get(2)).setPositiveButton("更新",
					new UpdateConfirmListener(this)).setNegativeButton("取消", null).create().show();
			break;
		// 没有版本更新
		case 1:
			AppHelper.showToast(this, "无版本更新");
			break;
		// 安装下载的安装包
		case 2:
			// Set before the file check, so onResume finishes the activity even when the file is
			// missing.
			AppHelper.isUpdateDownloaded = true;

			File apkFile = new File(AppHelper.updatePath + "HYQ.apk");
			if (apkFile.exists()) {
				Intent intent0 = new Intent(Intent.ACTION_VIEW);
				// A plain file URI with the package-archive MIME type hands the APK to the system
				// installer.
				intent0.setDataAndType(Uri.parse("file://"
						+ apkFile.toString()),
						"application/vnd.android.package-archive");
				startActivity(intent0);
			}
			break;
		// 进度条
		case 3:
			mpb_notify.setProgress(mProgress);
			mtv_notify_progress.setText(mProgress + "%");
			break;
		case 4:
			AppHelper.showToast(this, "更新失败，请检查网络设置");
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}
	
	public void initVars() {
		mHandler = new Handler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_system_update:
			new Thread(new VersionCheckTask(this)).start();
			break;
		case R.id.button_notify_cancel:
			interceptFlag = false;
			// Dismisses the dialog field directly; it is not assigned in this class, so it must
			// already hold a dialog when cancel is pressed.
			downloadDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViews();
		initVars();
		// Must run after findViews, because it uses the buttons that findViews assigns.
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
		if (AppHelper.isUpdateDownloaded) {
			this.finish();
		}
		StatService.onResume(this);
	}
	
	public void setListeners() {
		mbtn_update.setOnClickListener(this);
		mbtn_cancel.setOnClickListener(this);
	}

}
