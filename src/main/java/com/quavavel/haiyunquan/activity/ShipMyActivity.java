/*
 * Shows the user's followed ships in a list. initVars first fills the list from the local ship
 * table (type "my"). It then calls getMyShips, which runs MyShipLoader on a background thread, and
 * results arrive as Handler messages that handleMessage dispatches on the main thread by their
 * what code. The same switch handles the outcomes of group, cargo-offer and follower actions,
 * saving changes through the ORMLite DAOs and refreshing the adapter. Tapping a row expands its
 * button box and scrolling it away collapses it, while a broadcast receiver is registered only
 * between onStart and onStop.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ShipMyAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ShipMyActivity extends Activity implements Handler.Callback,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	/**
	 * The list the adapter currently shows; initVars, onResume and message cases 0 and 13 each
	 * replace it with a new list and rebuild the adapter.
	 */
	ArrayList<ShipEntity> mEntities;
	ArrayList<ShipGroupEntity> mGroups;
	ArrayList<UserEntity> mFans;
	private ArrayList mShipIndexs;
	ArrayList<ShipEntity> mNewShips;
	/**
	 * Read only in message cases 0 and 13: case 0 merges it into mEntities by ship_id, case 13
	 * uses it as the whole new list.
	 */
	ArrayList<ShipEntity> mBufferEntities;
	HashMap<String, String> mMapPaths;
	Dao mDaoShip;
	Dao mDaoShipGroup;
	Dao mDaoUser;
	Dao mDaoConfig;
	private ListView mlv_ship_my;
	LinearLayout mll_ship_my;
	private GifView mgv_loading;
	private ShipMyAdapter mAdapter;
	Handler mHandler;
	/**
	 * Set to the first group when the group wheel opens, read by case 2 for the group id, and
	 * reset to null after both case 2 and case 3.
	 */
	ShipGroupEntity mSelectGroup;
	ShipEntity mEntity;
	UserEntity mFan;
	String mFreePort;
	String mUpdateTime;
	/**
	 * The row view whose button box was last opened; together with selectedIndex and isBoxVisible
	 * it keeps at most one expanded box tracked at a time.
	 */
	private View mView;
	private int firstIndex;
	private int selectedIndex;
	private boolean isBoxVisible;
	boolean isGettingShip = false;
	boolean isGettingFans=false;
	private Dao mDaoShipQuery;

	/**
	 * Created with the activity but only registered in onStart and unregistered in onStop, so it
	 * receives broadcasts only while the activity is visible.
	 */
	BroadcastReceiver shipMyReceiver = new ShipMyReceiver(this);
	
	/**
	 * 查找组件
	 */
	public void findViews() {
		// Must run before initVars, which sets the adapter on this ListView and would fail on a
		// null field.
		mlv_ship_my = (ListView) findViewById(R.id.listView_ship_my);
		mlv_ship_my.setDividerHeight(0);
		mll_ship_my  = (LinearLayout) findViewById(R.id.layout_ship_my_loadingbox);
		mgv_loading = (GifView) findViewById(R.id.gifView_ship_my_loading);
		mgv_loading.setGifImage(R.drawable.loading);
	}
	/**
	 * 查询关注的船
	 * @param Ak
	 */
	public void getMyShips(String Ak) {
		// The loading box is hidden again by handleMessage in cases 0, 1, 4 and 13, so a loader
		// that posts none of them leaves it showing.
		mll_ship_my.setVisibility(View.VISIBLE);		
		new Thread(new MyShipLoader(this,Ak)).start();
	}
	/*
	 * 分组滚动选择
	 */
	public void group_roll(Context mContext,View mv,Dialog mDialog){
		final EditText met_ship_group=(EditText)mv.findViewById(R.id.editText_ship_group);
		TextView mtv_group=(TextView)mv.findViewById(R.id.textView_title);
		met_ship_group.setCursorVisible(false);
		mtv_group.setText("我的分组");
		Button mbtn_ok = (Button) mv.findViewById(R.id.button_ok);
		Button mbtn_cancel = (Button) mv.findViewById(R.id.button_cancel);
		mbtn_cancel.setOnClickListener(new DismissDialogListener2(this, mDialog));
		WheelView mwv_group =(WheelView) mv.findViewById(R.id.wheelView_ship_group);
		// One slot more than there are groups: the last wheel position is always the "新增" entry,
		// so with 3 groups the new-group entry is index 3.
		String[] groups=new String[mGroups.size()+1];
		for(int i=0;i<mGroups.size();i++){
			groups[i]=mGroups.get(i).getGroup_name();
		}
		groups[mGroups.size()]="新增";
		mwv_group.setVisibleItems(5);
		mwv_group.setAdapter(new ArrayWheelAdapter(groups)); 
		
		// With groups present the wheel starts on the first one and mSelectGroup matches it, so
		// pressing OK without scrolling picks group 0.
		if(mGroups.size()>0){
			mwv_group.setCurrentItem(0);
			mSelectGroup = mGroups.get(0);			
			
		}else{		
			// With no groups the only wheel item is "新增", so the name field is shown and editable
			// straight away.
			met_ship_group.setVisibility(View.VISIBLE);
			met_ship_group.setCursorVisible(true);			
			
		}
		mwv_group.addChangingListener(new GroupWheelListener(this));
		InputMethodManager keyboard = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  		
		// Two changing listeners are attached: one tracks the selected group, the other receives
		// the names array, wheel, edit box and keyboard manager.
		mwv_group.addChangingListener(new WheelChangeListener2(this, groups, mwv_group, met_ship_group, keyboard));
		mbtn_ok.setOnClickListener(new GroupSaveClickListener2(this, mDialog, met_ship_group));  	
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the main thread because mHandler was built there in initVars, so each case may
		// touch views and the adapter directly.
		switch(msg.what){
		case 0:
			if(mEntities!=null){
				mShipIndexs=new ArrayList();
				//drop ships listed in AppHelper.deletedShipIds, clear cargo offers older than 15 days
				for(int i=0;i<mEntities.size();i++){
					// Removing shifts later ships down one place, so i-- makes the loop re-check
					// the same index instead of skipping the next ship.
					if(AppHelper.deletedShipIds!=null&&AppHelper.deletedShipIds.contains(mEntities.get(i).getShip_id())){
						mEntities.remove(i);
						i--;
						continue;
					}
					// Only the first ten characters of each timestamp are compared, so time of day
					// is ignored; 24*60*60*1000*15 is 1,296,000,000 ms, which still fits an int. A
					// ship updated 14 days ago keeps its offer, one updated 15 days ago loses it.
					if(AppHelper.parseDateMillis(AppHelper.nowDateTime().substring(0,10))-AppHelper.parseDateMillis(mEntities.get(i).getUpdate_time().substring(0,10))>=24*60*60*1000*15){
						mEntities.get(i).setFree_enable("0");
						mEntities.get(i).setFree_port("");
					}
					
				}
			}
			// Walking the buffer backwards while inserting new ships at index 0 keeps the buffer's
			// order at the top: buffer [A,B] with both new gives B first, then A in front, so
			// [A,B,...]. Ships already listed are replaced in place.
			if(mBufferEntities!=null&&mBufferEntities.size()>0){
				for(int i=mBufferEntities.size()-1;i>=0;i--){
					boolean isNew=true;
					for(int j=0;j<mEntities.size();j++){
						if(mBufferEntities.get(i).getShip_id().equals(mEntities.get(j).getShip_id())){
							mEntities.set(j,mBufferEntities.get(i));
							isNew=false;
							break;
						}							
					}
					if(isNew){
						mEntities.add(0,mBufferEntities.get(i));
					}
				}
			}
			// The adapter is rebuilt rather than notified because mEntities may have changed size;
			// the two threads then start only after the list is final.
			mAdapter = new ShipMyAdapter(this, mEntities);
			mlv_ship_my.setAdapter(mAdapter);
			mll_ship_my.setVisibility(View.GONE);
			new Thread(new MyShipsRewriter(this)).start();
			new Thread(new ShipImageCacher(this)).start();
			break;
		case 1:
			mll_ship_my.setVisibility(View.GONE);
			AppHelper.showToast(this, "加载网络数据失败");
			break;
		case 2:				
			try{
				ShipEntity se = new ShipEntity();
				se.setShip_id(mEntity.getShip_id());
				// The stored row is fetched by ship_id alone and updated, so a ship with no stored
				// row is silently skipped but the success toast still shows.
				ArrayList listShipEntity = (ArrayList) mDaoShip.queryForMatchingArgs(se);				
				if(listShipEntity!=null&&listShipEntity.size()>0){
					se = (ShipEntity) listShipEntity.get(0);
					se.setGroup_id(mSelectGroup.getGroup_id());
					mDaoShip.update(se);							
				}					
				AppHelper.showToast(this, "设置分组成功");
			}catch(Exception e){
				e.printStackTrace();
				AppHelper.showToast(this, "设置分组失败");
			}
			mSelectGroup=null;
			break;
		case 3:
			AppHelper.showToast(this, "设置分组失败");
			mSelectGroup=null;
			break;
		case 4:
			//加载关注人列表
			if(mFans!=null){
				// The follower dialog is built on the parent activity, as are the group dialog and
				// its wheel.
				ShipDialogs.showFollowers(getParent(), mFans);
			}else{
				AppHelper.showToast(this, "获取关注人列表失败");
			}
			mll_ship_my.setVisibility(View.GONE);
			isGettingFans = false;
			break;
		case 5:			
			//设置揽货成功
			try {
				ShipEntity se = new ShipEntity();
				se.setShip_id(mEntity.getShip_id());
				ArrayList listShipEntity = (ArrayList) mDaoShip.queryForMatchingArgs(se);				
				if(listShipEntity!=null&&listShipEntity.size()>0){
					se = (ShipEntity) listShipEntity.get(0);
					se.setFree_port(mFreePort);
					se.setUpdate_time(mUpdateTime);
					se.setFree_enable("1");
					mDaoShip.update(se);						
					
					mEntity.setFree_port(mFreePort);
					mEntity.setUpdate_time(mUpdateTime);
					mEntity.setFree_enable("1");
					mAdapter.notifyDataSetChanged();
				}
				AppHelper.showToast(this, "设置揽货成功");
			} catch (SQLException e) {
				e.printStackTrace();
				AppHelper.showToast(this, "设置揽货失败");
			}
			break;
		case 6:
			//设置揽货失败
			AppHelper.showToast(this, "设置揽货失败");
			break;
		case 7:
			//获取联系人信息
			if(AppHelper.decodeBitmapFile(AppHelper.headPath+mFan.getUser_id())!=null){
				mFan.setHead_src(AppHelper.headPath+mFan.getUser_id());
				Bundle bd = new Bundle();
				bd.putSerializable("user_entity", mFan);
				Intent intent = new Intent();
				intent.setClass(ShipMyActivity.this, ChatDetailActivity.class);
				intent.putExtra("bundle", bd);
				startActivity(intent);	
			}else if(AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+mFan.getUser_id())!=null){
				mFan.setHead_src(AppHelper.cargoHeadPath+mFan.getUser_id());
				Bundle bd = new Bundle();
				bd.putSerializable("user_entity", mFan);
				Intent intent = new Intent();
				intent.setClass(ShipMyActivity.this, ChatDetailActivity.class);
				intent.putExtra("bundle", bd);
				startActivity(intent);	
			}else{
				new Thread(new FanHeadCacher(this)).start();
			}
			break;
		case 8:
			AppHelper.showToast(this, "获取关注人信息失败");
			break;	
		case 9:
			Bundle bd = new Bundle();
			bd.putSerializable("user_entity", mFan);
			Intent intent = new Intent();
			intent.setClass(ShipMyActivity.this, ChatDetailActivity.class);
			intent.putExtra("bundle", bd);
			startActivity(intent);				
			break;
		case 10:
			//设置不揽货成功
			try {
				ShipEntity se = new ShipEntity();
				se.setShip_id(mEntity.getShip_id());
				ArrayList listShipEntity = (ArrayList) mDaoShip.queryForMatchingArgs(se);				
				if(listShipEntity!=null&&listShipEntity.size()>0){
					se = (ShipEntity) listShipEntity.get(0);
					se.setFree_port("");
					se.setUpdate_time(mUpdateTime);
					se.setFree_enable("0");
					mDaoShip.update(se);						
					
					mEntity.setUpdate_time(mUpdateTime);
					mEntity.setFree_port("");
					mEntity.setFree_enable("0");
					mAdapter.notifyDataSetChanged();
				}
				AppHelper.showToast(this, "取消揽货成功");
			} catch (SQLException e) {
				e.printStackTrace();
				AppHelper.showToast(this, "取消揽货失败");
			}
			break;
		case 11:
			//取消揽货失败
			AppHelper.showToast(this, "取消揽货失败");
			break;
		case 12:
			// Only redraws existing rows; list contents are not replaced here.
			mAdapter.notifyDataSetChanged();
			break;
		case 13:
			// Unlike case 0, the buffer replaces the list outright and nothing is merged; the
			// 15-day expiry of case 0 applies here too.
			mEntities = mBufferEntities;
			for(int i=0;mEntities!=null&&i<mEntities.size();i++){
				ShipEntity se=mEntities.get(i);
				if(AppHelper.parseDateMillis(AppHelper.nowDateTime().substring(0,10))-AppHelper.parseDateMillis(se.getUpdate_time().substring(0,10))>=24*60*60*1000*15){
					se.setFree_enable("0");
					se.setFree_port("");
				}
			}
			mAdapter = new ShipMyAdapter(this, mEntities);
			mlv_ship_my.setAdapter(mAdapter);
			mll_ship_my.setVisibility(View.GONE);
			// Case 13 starts MyShipsReplacer and ShipImageRefresher, where case 0 starts
			// MyShipsRewriter and ShipImageCacher.
			new Thread(new MyShipsReplacer(this)).start();
			new Thread(new ShipImageRefresher(this)).start();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too; a Handler built only with
		// a callback does nothing more there.
		return false;
	}
	/**
	 * 初始化数据
	 */
	public void initVars() {
		mHandler = new Handler(this);
		try {
			// If any DAO lookup or the ship query throws, the cached list is not shown and
			// getMyShips is never called, so no network load starts.
			mDaoShip=DatabaseHelper.getDao(this, ShipEntity.class);
			mDaoShipGroup=DatabaseHelper.getDao(this, ShipGroupEntity.class);
			mDaoUser=DatabaseHelper.getDao(this, UserEntity.class);
			mDaoShipQuery = DatabaseHelper.getDao(this, ShipQueryEntiy.class);
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);
			
			ShipEntity se = new ShipEntity();
			se.setSys_id(AppHelper.sysId);
			se.setType("my");
			// The cached ships for this sysId are shown before the network load, so the list is
			// not empty while MyShipLoader runs.
			mEntities = (ArrayList) mDaoShip.queryForMatchingArgs(se);
			if(mEntities!=null&&mEntities.size()>0){
				mAdapter = new ShipMyAdapter(this, mEntities);
				mlv_ship_my.setAdapter(mAdapter);
			}
			// AppHelper.myShipTime is passed to the loader as its Ak argument.
			getMyShips(AppHelper.myShipTime);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 弹出分组滚动
	 */
	public void myDialogGroup() {
		//弹出组编辑
		LayoutInflater mInflater = 
		    (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mv = mInflater.inflate(R.layout.item_wheel_ship_group, null);
		// The wheel dialog is built on the parent activity's context rather than this activity's.
		Dialog mDialog = new WheelDialog(getParent(), R.style.Theme_dialog, mv);				
		
		group_roll(this,mv,mDialog);
		mDialog.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_ship_my);
		
		// The order matters: views first, then data (which sets the adapter and starts loading),
		// then listeners.
		findViews();
		initVars();
		setListeners();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selectedIndex=pos;
		// First tap ever: open this row's box and remember the row.
		if(mView==null){
			mView=view;
			LinearLayout mll = (LinearLayout)mView.findViewById(R.id.linearLayout_ship_my_btn_box);
			mll.setVisibility(View.VISIBLE);
			isBoxVisible=true;
			// On the last row the list is scrolled to it so the newly shown box is not cut off
			// below the screen.
			if(pos==(parent.getCount()-1)){
				mlv_ship_my.setSelection(pos);
			}
		}else if(mView==view){
			if(!isBoxVisible){
				LinearLayout mll = (LinearLayout)mView.findViewById(R.id.linearLayout_ship_my_btn_box);
				mll.setVisibility(View.VISIBLE);
				isBoxVisible=true;
				if(pos==(parent.getCount()-1)){
					mlv_ship_my.setSelection(pos);
				}
			}else{
				LinearLayout mll = (LinearLayout)mView.findViewById(R.id.linearLayout_ship_my_btn_box);
				mll.setVisibility(View.GONE);
				isBoxVisible=false;
			}
		}else{
			// A different row was tapped: the old row's box is closed before the new one opens, so
			// only one stays expanded.
			LinearLayout mll = (LinearLayout)mView.findViewById(R.id.linearLayout_ship_my_btn_box);
			mll.setVisibility(View.GONE);
			isBoxVisible=false;
			mView=view;
			mll = (LinearLayout)mView.findViewById(R.id.linearLayout_ship_my_btn_box);
			mll.setVisibility(View.VISIBLE);
			isBoxVisible=true;
			if(pos==(parent.getCount()-1)){
				mlv_ship_my.setSelection(pos);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The select screen hands back a ready list through static fields; clearing them after use
		// makes each hand-off apply once.
		if(ShipMySelectActivity.hasNewSelectMy){
			mEntities=ShipMySelectActivity.mShips;
			mAdapter = new ShipMyAdapter(this, mEntities);
			mlv_ship_my.setAdapter(mAdapter);
			ShipMySelectActivity.hasNewSelectMy=false;
			ShipMySelectActivity.mShips=null;
		}
		// This flag means the list is reloaded from the local table; if the query throws, the
		// previous mEntities is kept for the new adapter.
		if(ShipMySelectActivity.hasNewShipMySelectEmpty){
			ShipEntity se = new ShipEntity();
			se.setSys_id(AppHelper.sysId);
			se.setType("my");
			try {
				mEntities = (ArrayList) mDaoShip.queryForMatchingArgs(se);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			mAdapter = new ShipMyAdapter(this, mEntities);
			mlv_ship_my.setAdapter(mAdapter);
			ShipMySelectActivity.hasNewShipMySelectEmpty=false;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		firstIndex=firstVisibleItem;
		if(mView!=null){
			// The selected row counts as visible when firstIndex <= selectedIndex < firstIndex +
			// visibleItemCount. With first 3 and 5 visible, rows 3 to 7 stay open and row 8 is
			// collapsed.
			if(firstIndex<=selectedIndex&&firstIndex+visibleItemCount>selectedIndex){
			}else{
				LinearLayout mll = (LinearLayout)mView.findViewById(R.id.linearLayout_ship_my_btn_box);
				mll.setVisibility(View.GONE);
				isBoxVisible=false;
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
	protected void onStart() {
		super.onStart();
		
		IntentFilter shipMyFilter = new IntentFilter();
		shipMyFilter.addAction("com.quavavel.haiyunquan.shipmycast");
		// Only the "com.quavavel.haiyunquan.shipmycast" action is delivered to the receiver.
		registerReceiver(shipMyReceiver,shipMyFilter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart; the receiver is registered exactly once per
		// start/stop cycle.
		unregisterReceiver(shipMyReceiver);
	}
	/**
	 * 设置监听器
	 */
	public void setListeners() {
		mlv_ship_my.setOnItemClickListener(this);
		mlv_ship_my.setOnScrollListener(this);
		
	}
	
	
}
