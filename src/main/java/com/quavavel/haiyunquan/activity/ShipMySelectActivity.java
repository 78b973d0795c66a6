/*
 * Filter screen for the ships of one list type, "my" or "collect", which comes from the intent
 * extra "type". The user picks a group in a wheel dialog and authed/free states in two radio
 * groups. The select button then queries local ShipEntity rows that match these choices and
 * AppHelper.sysId. On a non-empty result it stores the rows in the static mShips, raises
 * hasNewSelectMy or hasNewSelectCollect, and finishes. The "all" button instead raises the
 * matching empty flag, clears mShips and finishes. Results leave this screen only through these
 * static fields.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;
import java.util.ArrayList;

public class ShipMySelectActivity extends Activity implements OnClickListener, OnCheckedChangeListener, Callback {

	
	private Handler mHandler;
	private Button mbtn_back,mbtn_select,mbtn_all;
	private RadioGroup mrg_authed, mrg_free;
	EditText met_group;
	private EditText met_group1;
	private String type;
	public static ShipQueryEntiy mQueryMyEntiy,mQueryCollectEntiy;
	public static ArrayList mShips;
	/**
	 * This class only ever sets these flags to true.
	 */
	public static boolean hasNewSelectMy=false,hasNewSelectCollect=false,hasNewShipMySelectEmpty=false,hasNewShipCollectSelectEmpty=false;
	
	ArrayList<ShipGroupEntity> mGroups;
	ShipGroupEntity mSelectGroup;
	
	private Dao mDaoShipGroup,mDaoShip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_my_select);
		// findViews must run before setListeners, which calls methods on the found views. initVars
		// loads type and the DAOs that onClick relies on.
		findViews();
		initVars();
		setListeners();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ship_my_select_back:
			finish();
			break;
		// Both group fields open the same picker. Groups are re-read for this sysId and type on
		// every click, and a query failure is treated like an empty result.
		case R.id.editText_ship_my_select_group:
		case R.id.editText_ship_my_select_group1:
			ShipGroupEntity sg=new ShipGroupEntity();
			sg.setSys_id(AppHelper.sysId);
			sg.setType(type);
			try {
				mGroups=(ArrayList) mDaoShipGroup.queryForMatchingArgs(sg);
			} catch (SQLException e1) {
				e1.printStackTrace();
				mGroups=null;
			}
			if(mGroups!=null&&mGroups.size()>0)
				myDialogGroup();
			else
				AppHelper.showToast(ShipMySelectActivity.this, "暂无分组");
			break;
		case R.id.button_ship_my_select:
			ShipEntity se=new ShipEntity();
			se.setSys_id(AppHelper.sysId);
			se.setType(type);
			// Only the chosen filters go into the template. For example, authed "yes" with free
			// "all" matches on sys_id, type, the picked group if any, and authed "1", but not on
			// free_enable.
			if(mSelectGroup!=null)
				se.setGroup_id(mSelectGroup.getGroup_id());
			if(!strAuthed.equals("2"))
				se.setAuthed(strAuthed);
			if(!strFree.equals("2"))
				se.setFree_enable(strFree);
				try {
					mShips=(ArrayList) mDaoShip.queryForMatchingArgs(se);
				} catch (SQLException e) {
					e.printStackTrace();
					mShips=null;
				}
				// An empty or failed query keeps the screen open and shows a toast. mShips is left
				// empty or null, and no flag is raised.
				if(mShips!=null&&mShips.size()>0){
					if(type.equals("my"))
						hasNewSelectMy=true;
					if(type.equals("collect"))
						hasNewSelectCollect=true;
					finish();
				}else{
					AppHelper.showToast(ShipMySelectActivity.this, "无符合条件船舶");
				}
			
			break;
		case R.id.button_ship_my_select_all:
			// Any type other than "my" raises the collect flag here, whereas the select branch
			// tests for "collect" explicitly.
			if(type.equals("my"))
				hasNewShipMySelectEmpty=true;
			else
				hasNewShipCollectSelectEmpty=true;
			mShips=null;
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * "2" means no filter: onClick leaves the field out of the query while it holds this value.
	 */
	private String strAuthed = "2";

	private String strFree = "2";

	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two groups are checked separately. A checked id that belongs to neither set of
		// buttons leaves both values unchanged.
		if (group == mrg_authed) {
			switch (checkedId) {
			case R.id.radioButton_ship_my_select_authed_all:
				strAuthed = "2";
				break;
			case R.id.radioButton_ship_my_select_authed_yes:
				strAuthed = "1";
				break;
			case R.id.radioButton_ship_my_select_authed_no:
				strAuthed = "0";
				break;
			default:
				break;
			}
		}
		if (group == mrg_free) {
			switch (checkedId) {
			case R.id.radioButton_ship_my_select_free_all:
				strFree = "2";
				break;
			case R.id.radioButton_ship_my_select_free_yes:
				strFree = "1";
				break;
			case R.id.radioButton_ship_my_select_free_no:
				strFree = "0";
				break;
			default:
				break;
			}
		}
	}

	
	
	
	/**
	 * Opened only after onClick has loaded a non-empty mGroups. group_roll fills the dialog before
	 * it is shown.
	 */
	public void myDialogGroup(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_wheel_ship_group, null);
		
		final Dialog dialog = new WheelDialog(this, R.style.Theme_dialog, view);
		group_roll(ShipMySelectActivity.this, view, dialog);
		dialog.show();
	}

	
	/**
	 * Wheel index i shows the name of mGroups.get(i). As soon as the dialog is built, the first
	 * group is preselected and stored in mSelectGroup, before the user confirms anything.
	 */
	public void group_roll(Context mContext, View view, final Dialog dialog) {
		
		EditText et_group = (EditText) view.findViewById(R.id.editText_ship_group);
		et_group.setCursorVisible(false);
		TextView tv=(TextView)view.findViewById(R.id.textView_title);
		if(type.equals("my"))
			tv.setText("我的分组");
		else
			tv.setText("收藏分组");
		Button btn_ok = (Button)view.findViewById(R.id.button_ok);
		Button btn_can = (Button) view.findViewById(R.id.button_cancel);
		btn_can.setOnClickListener(new SelectDismissListener(ShipMySelectActivity.this, dialog));

		// 滚动选择
		WheelView wv_group = (WheelView) view.findViewById(R.id.wheelView_ship_group);
		String[] m = new String[mGroups.size()];
		for (int i = 0; i < mGroups.size(); i++) {
			m[i] = mGroups.get(i).getGroup_name();
		}
		// Five rows are visible at a time.
		wv_group.setVisibleItems(5); // 设置分组轮显示的个数
		wv_group.setAdapter(new ArrayWheelAdapter<String>(m));
		if(mGroups.size()>0)
		{
			wv_group.setCurrentItem(0); // 默认选中第一个分组
			mSelectGroup=mGroups.get(0);
		}
		
		wv_group.addChangingListener(new SelectGroupWheelListener(ShipMySelectActivity.this));
		
		btn_ok.setOnClickListener(new GroupConfirmListener(ShipMySelectActivity.this, dialog));
	}

	
	
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public void findViews() {
		mbtn_back=(Button)findViewById(R.id.button_ship_my_select_back);
		mbtn_select=(Button)findViewById(R.id.button_ship_my_select);
		mbtn_all=(Button)findViewById(R.id.button_ship_my_select_all);
		mrg_authed=(RadioGroup)findViewById(R.id.radioGroup_ship_my_select_authed);
		mrg_free=(RadioGroup)findViewById(R.id.radioGroup_ship_my_select_free);
		met_group=(EditText)findViewById(R.id.editText_ship_my_select_group);
		met_group1=(EditText)findViewById(R.id.editText_ship_my_select_group1);
	}

	public void setListeners() {
		mbtn_back.setOnClickListener(this);
		mbtn_select.setOnClickListener(this);
		mbtn_all.setOnClickListener(this);
		mrg_authed.setOnCheckedChangeListener(this);
		mrg_free.setOnCheckedChangeListener(this);
		met_group.setOnClickListener(this);
		met_group1.setOnClickListener(this);
	}

	public void initVars() {
		mHandler=new Handler(this);
		try {
			// A failure here is only printed, and the DAO fields stay null.
			mDaoShipGroup=DatabaseHelper.getDao(this, ShipGroupEntity.class);
			mDaoShip=DatabaseHelper.getDao(this, ShipEntity.class);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// type drives both the group and ship queries and decides which flag a result raises.
		type=getIntent().getStringExtra("type");
	}

}
