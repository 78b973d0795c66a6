/*
 * Hosts three cargo lists (all, collected, and the user's own) as tabs of a TabActivity, each
 * backed by its own activity, and drives them from a radio group instead of the TabHost's
 * indicators. Every switch calls one of three label builders, which rewrite all three radio labels
 * as HTML with an icon and use the highlighted icon only for the chosen tab. Collected, own and
 * publish actions need AppHelper.loggedIn and show a login prompt otherwise. The current tab tag
 * is copied into AppHelper.cargoTab, and a broadcast receiver is registered in onStart and removed
 * in onStop.
 */
package com.quavavel.haiyunquan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.util.AppHelper;

@SuppressLint("ResourceAsColor")
public class CargoActivity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private StringBuffer msb_TabAll;
	private StringBuffer msb_TabCollect;
	private StringBuffer msb_TabMy;
	private Spanned msp_TabAll;
	private Spanned msp_TabCollect;
	private Spanned msp_TabMy;
	
	/**
	 * Receives the img src strings, which the label builders fill with drawable resource ids.
	 */
	Html.ImageGetter imgGetter = new HtmlImageGetter(this);	
	
	RadioGroup mRadioCargoTabs;
	private RadioButton mRadioTabAll;
	private RadioButton mRadioTabCollect;
	private RadioButton mRadioTabMy;
	
	private Button mbtn_cargo_select;
	private Button mbtn_cargo_publish;
	
	TabHost mTabHost;
	
	BroadcastReceiver cargoReceiver = new CargoReceiver(this);
	
	/**
	 * Labels for the all tab selected, where only the all icon uses its _cur drawable; the other
	 * two builders make the same three labels and differ only in which icon is the _cur one.
	 */
	public void allTabChecked() {
		// RadioTabAll
		msb_TabAll = new StringBuffer();
		msb_TabAll.append("<img src=\"");
		// The resource id is appended as a decimal number, so the img src is that id in text form.
		msb_TabAll.append(R.drawable.cargo_all_cur);
		msb_TabAll.append("\"/>  ");
		msb_TabAll.append("<font color=\"6f6f6f\">全部</font>");
		msp_TabAll = Html.fromHtml(msb_TabAll.toString(), imgGetter, null);
		mRadioTabAll.setText(msp_TabAll);
		// RadioTabCollect
		msb_TabCollect = new StringBuffer();
		msb_TabCollect.append("<img src=\"");
		msb_TabCollect.append(R.drawable.cargo_collect);
		msb_TabCollect.append("\"/>  ");
		msb_TabCollect.append("<font color=\"6f6f6f\">收藏</font>");
		msp_TabCollect = Html.fromHtml(msb_TabCollect.toString(), imgGetter, null);
		mRadioTabCollect.setText(msp_TabCollect);
		// RadioTabMy
		msb_TabMy = new StringBuffer();
		msb_TabMy.append("<img src=\"");
		msb_TabMy.append(R.drawable.cargo_my);
		msb_TabMy.append("\"/>  ");
		msb_TabMy.append("<font color=\"6f6f6f\">我的货盘</font>");
		msp_TabMy = Html.fromHtml(msb_TabMy.toString(), imgGetter, null);
		mRadioTabMy.setText(msp_TabMy);
	}
	
	/**
	 * Same labels, with the collected tab's icon highlighted.
	 */
	public void collectTabChecked() {
		// RadioTabAll
		msb_TabAll = new StringBuffer();
		msb_TabAll.append("<img src=\"");
		msb_TabAll.append(R.drawable.cargo_all);
		msb_TabAll.append("\"/>  ");
		msb_TabAll.append("<font color=\"6f6f6f\">全部</font>");
		msp_TabAll = Html.fromHtml(msb_TabAll.toString(), imgGetter, null);
		mRadioTabAll.setText(msp_TabAll);
		// RadioTabCollect
		msb_TabCollect = new StringBuffer();
		msb_TabCollect.append("<img src=\"");
		msb_TabCollect.append(R.drawable.cargo_collect_cur);
		msb_TabCollect.append("\"/>  ");
		msb_TabCollect.append("<font color=\"6f6f6f\">收藏</font>");
		msp_TabCollect = Html.fromHtml(msb_TabCollect.toString(), imgGetter, null);
		mRadioTabCollect.setText(msp_TabCollect);
		// RadioTabMy
		msb_TabMy = new StringBuffer();
		msb_TabMy.append("<img src=\"");
		msb_TabMy.append(R.drawable.cargo_my);
		msb_TabMy.append("\"/>  ");
		msb_TabMy.append("<font color=\"6f6f6f\">我的货盘</font>");
		msp_TabMy = Html.fromHtml(msb_TabMy.toString(), imgGetter, null);
		mRadioTabMy.setText(msp_TabMy);
	}
	
	public void findViews() {
		mRadioCargoTabs = (RadioGroup) this.findViewById(R.id.radioGroup_cargo_tabs);
		mRadioTabAll = (RadioButton) this.findViewById(R.id.radioButton_cargo_all);
		mRadioTabCollect = (RadioButton) this.findViewById(R.id.radioButton_cargo_collect);
		mRadioTabMy = (RadioButton) this.findViewById(R.id.radioButton_cargo_my);
		mbtn_cargo_select = (Button) this.findViewById(R.id.button_cargo_select);
		mbtn_cargo_publish = (Button) this.findViewById(R.id.button_cargo_publish);
	}

	/**
	 * Labels are set before any tab exists; the tabs are added in the order all, collect, my, and
	 * these tags are the strings every setCurrentTabByTag call uses.
	 */
	public void initVars() {
		// RadioTab
		allTabChecked();
		// TabHost
		mTabHost = this.getTabHost();
		Intent allIntent = new Intent(this, CargoAllActivity.class);
		TabHost.TabSpec allTabSpec = mTabHost.newTabSpec("all").setIndicator("all").setContent(allIntent);
		mTabHost.addTab(allTabSpec);
		Intent collectIntent = new Intent(this, CargoCollectActivity.class);
		TabHost.TabSpec collectTabSpec = mTabHost.newTabSpec("collect").setIndicator("collect").setContent(collectIntent);
		mTabHost.addTab(collectTabSpec);
		Intent myIntent = new Intent(this, CargoMyActivity.class);
		TabHost.TabSpec myTabSpec = mTabHost.newTabSpec("my").setIndicator("my").setContent(myIntent);
		mTabHost.addTab(myTabSpec);
	}
	
	/**
	 * Same labels, with the own-cargo tab's icon highlighted.
	 */
	public void myTabChecked() {
		// RadioTabAll
		msb_TabAll = new StringBuffer();
		msb_TabAll.append("<img src=\"");
		msb_TabAll.append(R.drawable.cargo_all);
		msb_TabAll.append("\"/>  ");
		msb_TabAll.append("<font color=\"6f6f6f\">全部</font>");
		msp_TabAll = Html.fromHtml(msb_TabAll.toString(), imgGetter, null);
		mRadioTabAll.setText(msp_TabAll);
		// RadioTabCollect
		msb_TabCollect = new StringBuffer();
		msb_TabCollect.append("<img src=\"");
		msb_TabCollect.append(R.drawable.cargo_collect);
		msb_TabCollect.append("\"/>  ");
		msb_TabCollect.append("<font color=\"6f6f6f\">收藏</font>");
		msp_TabCollect = Html.fromHtml(msb_TabCollect.toString(), imgGetter, null);
		mRadioTabCollect.setText(msp_TabCollect);
		// RadioTabMy
		msb_TabMy = new StringBuffer();
		msb_TabMy.append("<img src=\"");
		msb_TabMy.append(R.drawable.cargo_my_cur);
		msb_TabMy.append("\"/>  ");
		msb_TabMy.append("<font color=\"6f6f6f\">我的货盘</font>");
		msp_TabMy = Html.fromHtml(msb_TabMy.toString(), imgGetter, null);
		mRadioTabMy.setText(msp_TabMy);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so results from the select screen (request 0)
		// and the publish screen (request 1) are handled alike: 0 goes to the all tab and 1 to the
		// own tab. RESULT_CANCELED is 0, so a child closed with back also lands on all, while
		// RESULT_OK (-1) and other codes change nothing.
		switch (resultCode) {
		// 切换到全部
		case 0:
			mRadioTabAll.setChecked(true);
			allTabChecked();
			break;
		// 切换到我的货盘
		case 1:
			mRadioTabMy.setChecked(true);
			myTabChecked();
			break;
		}
	}
	
	@Override
	@SuppressLint("ResourceAsColor")  
    public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the all button has a case here; the other two switch through onClick, which checks
		// login first.
		switch (checkedId) {
		case R.id.radioButton_cargo_all:
			mTabHost.setCurrentTabByTag("all");
			allTabChecked();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radioButton_cargo_all:
			mTabHost.setCurrentTabByTag("all");
			allTabChecked();
			AppHelper.cargoTab = "all";
			break;
		case R.id.radioButton_cargo_collect:
			// When logged out, the tab is not switched and the login prompt is shown instead.
			if (AppHelper.loggedIn) {
				mTabHost.setCurrentTabByTag("collect");
				collectTabChecked();
				AppHelper.cargoTab = "collect";
			} else {
				showToLogin(this);
			}
			break;
		case R.id.radioButton_cargo_my:
			if (AppHelper.loggedIn) {
				mTabHost.setCurrentTabByTag("my");
				myTabChecked();
				AppHelper.cargoTab = "my";
			} else {
				showToLogin(this);
			}
			break;
		// Opened for a result, and its result code picks the tab in onActivityResult.
		case R.id.button_cargo_select:
			Intent selectIntent = new Intent();
			selectIntent.setClass(this, CargoSelectActivity.class);
			this.startActivityForResult(selectIntent, 0);
			break;
		case R.id.button_cargo_publish:
			if (AppHelper.loggedIn) {
				// Publishing needs both a login and an authed value of exactly "1"; the toast
				// covers every other value.
				if (AppHelper.config.getAuthed().equals("1")) {
					Intent publishIntent = new Intent();
					publishIntent.setClass(this, CargoPublishActivity.class);
					this.startActivityForResult(publishIntent, 1);
				} else {
					AppHelper.showToast(this, "只有认证用户才可以发布货盘");
				}
			} else {
				showToLogin(this);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo);
		findViews();
		initVars();
		setListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A logged-out user cannot stay on collect or my, so the group is forced back to all
		// before the checks below.
		if (!AppHelper.loggedIn) {
			mRadioCargoTabs.check(R.id.radioButton_cargo_all);
		}
		// These three checks bring the tab and its labels back in line with whichever button is
		// checked, for example after returning from another screen.
		if (mRadioCargoTabs.getCheckedRadioButtonId() == R.id.radioButton_cargo_all) {
			allTabChecked();
			mTabHost.setCurrentTabByTag("all");
		}
		if (mRadioCargoTabs.getCheckedRadioButtonId() == R.id.radioButton_cargo_collect) {
			collectTabChecked();
			mTabHost.setCurrentTabByTag("collect");
		}
		if (mRadioCargoTabs.getCheckedRadioButtonId() == R.id.radioButton_cargo_my) {
			myTabChecked();
			mTabHost.setCurrentTabByTag("my");
		}
		// Read from the TabHost so that it matches the tab actually shown.
		AppHelper.cargoTab = mTabHost.getCurrentTabTag();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStop unregisters cargoReceiver from this activity, so this call and that one must stay
		// paired.
		AppHelper.registerAction(this, cargoReceiver, "com.quavavel.haiyunquan.cargocast");
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(cargoReceiver);
	}
	
	public void setListeners() {
		mRadioTabAll.setOnClickListener(this);
		mRadioTabCollect.setOnClickListener(this);
		mRadioTabMy.setOnClickListener(this);
		mbtn_cargo_select.setOnClickListener(this);
		mbtn_cargo_publish.setOnClickListener(this);
	}
	
	/**
	 * Both dialog buttons get the radio group and the all button's id, and the positive one also
	 * gets this activity and the context.
	 */
	public void showToLogin(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("未登录")
		.setMessage("        船讯网租船频道为封闭的真人实名生意社区，租船揽货平台。您需要前往船讯网免费注册，加入社区并认证。")
		.setPositiveButton("登录", new CargoLogoutClickListener(this, mRadioCargoTabs, R.id.radioButton_cargo_all, context))
		.setNegativeButton("取消", new TabResetListener(mRadioCargoTabs, R.id.radioButton_cargo_all));
		builder.create().show();
	}

}
