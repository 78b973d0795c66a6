/*
 * Hosts three child activities as tabs ("all", "collect", "my") and drives them from a radio group
 * instead of the TabHost's own indicators. Each radio tap switches the tab by tag and redraws all
 * three radio labels as HTML spans, so that only the chosen tab shows its "_cur" icon. It also
 * records the tag in the static currentTab and toggles which of the select and filter buttons is
 * visible. The collect and my tabs open only while AppHelper.loggedIn is true; otherwise a login
 * dialog appears. onCreate must run findViews before initVars and setListeners, because both of
 * those dereference the view fields.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.util.AppHelper;

public class ShipActivity extends TabActivity implements OnClickListener {

	private TabHost mTabHost;
	private RadioButton mRadioTabAll;
	private RadioButton mRadioTabCollect;
	private RadioButton mRadioTabMy;
	private Button mbtn_ship_select;
	private Button mbtn_ship_filter;
	RadioGroup mRadioShipTabs;

	/**
	 * Html.fromHtml calls this getter for each img tag; here each src is a drawable resource id
	 * written out as decimal text.
	 */
	Html.ImageGetter imgGetter = new HtmlDrawableGetter(this);
	private StringBuffer msb_TabAll;
	private StringBuffer msb_TabCollect;
	private StringBuffer msb_TabMy;
	private Spanned msp_TabAll;
	private Spanned msp_TabCollect;
	private Spanned msp_TabMy;
	/**
	 * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
	 * activity is started.
	 */
	private BroadcastReceiver shipReceiver = new ShipLoginRequestReceiver(
			ShipActivity.this);
	/**
	 * Static, so it is shared across instances and visible to other classes; it holds one of the
	 * tab tags "all", "collect" or "my" and is sent as the "type" extra by the select and filter
	 * buttons.
	 */
	public static String currentTab = "all";

	/**
	 * Each label is an img tag followed by the tab text in a font tag; only the "all" label uses
	 * its _cur drawable here. The three *TabChecked methods differ only in which label gets the
	 * _cur image, so a label change must be made in all three.
	 */
	public void allTabChecked() {
		msb_TabAll = new StringBuffer();
		msb_TabAll.append("<img src=\"").append(R.drawable.cargo_all_cur)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">全部</font>");
		// No tag handler is passed, so only the tags Html handles itself are rendered.
		msp_TabAll = Html.fromHtml(msb_TabAll.toString(), imgGetter, null);
		mRadioTabAll.setText(msp_TabAll);

		msb_TabCollect = new StringBuffer();
		msb_TabCollect.append("<img src=\"").append(R.drawable.cargo_collect)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">收藏</font>");
		msp_TabCollect = Html.fromHtml(msb_TabCollect.toString(), imgGetter,
				null);
		mRadioTabCollect.setText(msp_TabCollect);

		msb_TabMy = new StringBuffer();
		msb_TabMy.append("<img src=\"").append(R.drawable.cargo_my)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">我的船舶</font>");
		msp_TabMy = Html.fromHtml(msb_TabMy.toString(), imgGetter, null);
		mRadioTabMy.setText(msp_TabMy);
	}

	/**
	 * Same label build as allTabChecked, except that only the collect label uses its _cur
	 * drawable.
	 */
	public void collectTabChecked() {
		msb_TabAll = new StringBuffer();
		msb_TabAll.append("<img src=\"").append(R.drawable.cargo_all)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">全部</font>");
		msp_TabAll = Html.fromHtml(msb_TabAll.toString(), imgGetter, null);
		mRadioTabAll.setText(msp_TabAll);

		msb_TabCollect = new StringBuffer();
		msb_TabCollect.append("<img src=\"").append(R.drawable.cargo_collect_cur)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">收藏</font>");
		msp_TabCollect = Html.fromHtml(msb_TabCollect.toString(), imgGetter,
				null);
		mRadioTabCollect.setText(msp_TabCollect);

		msb_TabMy = new StringBuffer();
		msb_TabMy.append("<img src=\"").append(R.drawable.cargo_my)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">我的船舶</font>");
		msp_TabMy = Html.fromHtml(msb_TabMy.toString(), imgGetter, null);
		mRadioTabMy.setText(msp_TabMy);
	}

	public void findViews() {
		mRadioShipTabs = (RadioGroup) findViewById(R.id.radioGroup_ship_tabs);
		mRadioTabAll = (RadioButton) findViewById(R.id.radioButton_ship_all);
		mRadioTabCollect = (RadioButton) findViewById(R.id.radioButton_ship_collect);
		mRadioTabMy = (RadioButton) findViewById(R.id.radioButton_ship_my);
		mbtn_ship_select = (Button) findViewById(R.id.button_ship_select);
		mbtn_ship_filter = (Button) findViewById(R.id.button_ship_filter);
	}

	/**
	 * Labels are drawn in the "all" state first to match the first tab added, which the TabHost
	 * shows at start. The tags given to newTabSpec must stay equal to the strings used in
	 * setCurrentTabByTag and currentTab.
	 */
	public void initVars() {
		allTabChecked();
		currentTab = "all";
		mTabHost = getTabHost();

		TabSpec tabSpec;
		Intent intent;

		// 全部
		intent = new Intent(this, ShipAllActivity.class);
		tabSpec = mTabHost.newTabSpec("all").setIndicator("all")
				.setContent(intent);
		mTabHost.addTab(tabSpec);

		// 收藏
		intent = new Intent(this, ShipCollectActivity.class);
		tabSpec = mTabHost.newTabSpec("collect").setIndicator("collect")
				.setContent(intent);
		mTabHost.addTab(tabSpec);

		// 我的
		intent = new Intent(this, ShipMyActivity.class);
		tabSpec = mTabHost.newTabSpec("my").setIndicator("my")
				.setContent(intent);
		mTabHost.addTab(tabSpec);
	}

	/**
	 * Same label build again, with only the "my" label using its _cur drawable.
	 */
	public void myTabChecked() {
		msb_TabAll = new StringBuffer();
		msb_TabAll.append("<img src=\"").append(R.drawable.cargo_all)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">全部</font>");
		msp_TabAll = Html.fromHtml(msb_TabAll.toString(), imgGetter, null);
		mRadioTabAll.setText(msp_TabAll);

		msb_TabCollect = new StringBuffer();
		msb_TabCollect.append("<img src=\"").append(R.drawable.cargo_collect)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">收藏</font>");
		msp_TabCollect = Html.fromHtml(msb_TabCollect.toString(), imgGetter,
				null);
		mRadioTabCollect.setText(msp_TabCollect);

		msb_TabMy = new StringBuffer();
		msb_TabMy.append("<img src=\"").append(R.drawable.cargo_my_cur)
				.append("\"/>  ")
				.append("<font color=\"6f6f6f\">我的船舶</font>");
		msp_TabMy = Html.fromHtml(msb_TabMy.toString(), imgGetter, null);
		mRadioTabMy.setText(msp_TabMy);
	}

	@Override
	public void onClick(View v) {
		// Radio taps are handled as plain clicks here, so tab switching, label redraw and button
		// visibility all happen in one place.
		switch (v.getId()) {

		case R.id.radioButton_ship_all:
			mTabHost.setCurrentTabByTag("all");
			allTabChecked();
			currentTab = "all";
			mbtn_ship_select.setVisibility(View.VISIBLE);
			mbtn_ship_filter.setVisibility(View.GONE);
			break;
		case R.id.radioButton_ship_collect:
			// When the user is not logged in, the tab, the label images and currentTab keep their
			// previous state and only the dialog is shown.
			if (AppHelper.loggedIn) {
				mTabHost.setCurrentTabByTag("collect");
				collectTabChecked();
				currentTab = "collect";
				mbtn_ship_select.setVisibility(View.GONE);
				mbtn_ship_filter.setVisibility(View.VISIBLE);
			} else {
				showToLogin(ShipActivity.this);
			}
			break;
		case R.id.radioButton_ship_my:
			if (AppHelper.loggedIn) {
				mTabHost.setCurrentTabByTag("my");
				myTabChecked();
				currentTab = "my";
				mbtn_ship_select.setVisibility(View.GONE);
				mbtn_ship_filter.setVisibility(View.VISIBLE);
			} else {
				showToLogin(ShipActivity.this);
			}
			break;
		// The select button is visible only on the all tab, so the type sent here is normally
		// "all".
		case R.id.button_ship_select:
			Intent selectIntent = new Intent();
			selectIntent.setClass(ShipActivity.this,
					ShipAllSelectActivity.class);
			selectIntent.putExtra("type", currentTab);
			startActivity(selectIntent);
			break;
		// The filter button shows on both the collect and my tabs, so the type extra tells the
		// opened activity which one it came from.
		case R.id.button_ship_filter:
			Intent filterIntent = new Intent();
			filterIntent.setClass(ShipActivity.this,
					ShipMySelectActivity.class);
			filterIntent.putExtra("type", currentTab);
			startActivity(filterIntent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship);

		findViews();
		initVars();
		setListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.registerAction(ShipActivity.this, shipReceiver,
				"com.quavavel.haiyunquan.shipcast");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart; the two calls must stay in matching lifecycle
		// callbacks.
		unregisterReceiver(shipReceiver);
	}

	public void setListeners() {
		mRadioTabAll.setOnClickListener(this);
		mRadioTabCollect.setOnClickListener(this);
		mRadioTabMy.setOnClickListener(this);
		mbtn_ship_select.setOnClickListener(this);
		mbtn_ship_filter.setOnClickListener(this);
	}

	/**
	 * The positive and negative listeners both receive the radio group and the id of the all radio
	 * button, together with this activity or the context.
	 */
	public void showToLogin(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("未登录")
				.setMessage("        蓝帆汇租船频道为封闭的真人实名生意社区，租船揽货平台。您需要前往蓝帆汇免费注册，加入社区并认证。")
				.setPositiveButton("登录", new CargoLogoutClickListener(this, mRadioShipTabs, R.id.radioButton_ship_all, context))
				.setNegativeButton("取消", new TabResetListener(mRadioShipTabs, R.id.radioButton_ship_all));
		Dialog dialog = builder.create();
		dialog.show();
	}

}
