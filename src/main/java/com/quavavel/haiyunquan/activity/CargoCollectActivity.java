/*
 * Shows the user's collected cargo listings in a ListView and keeps them in step with a local
 * ORMLite table. onCreate finds the views, then initVars either fetches everything from the server
 * or first shows the stored rows of type "collect" and then fetches changes. The loading box stays
 * visible until a result message arrives. Results are delivered as Handler messages whose what
 * code picks a branch in handleMessage: 0 merges deletions and updates into the current list, 14
 * replaces it, and the other codes report a cargo, cancel a collection or open chat screens for
 * mItemCargo. Only one row at a time has its button box expanded, tracked by mView, selectedIndex
 * and isBoxVisible.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.CargoCollectAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.PictureEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 收藏货盘
 */
public class CargoCollectActivity extends Activity implements Handler.Callback, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	String mReport_cargoId;
	/**
	 * User passed to ChatDetailActivity when message 8 arrives.
	 */
	UserEntity mReporter;
	
	/**
	 * Position in mEntities that is deleted locally and removed when message 4 reports success.
	 */
	int mIndex;
	
	private int mLoadLocalTime;
	
	private CargoCollectAdapter mAdapter;

	
	Dao mDaoCargo;
	Dao mDaoUser;
	private Dao mDaoPicture;
	Dao mDaoConfig;
	
	CargoEntity mItemCargo;//操作的对象
	
	/**
	 * Rows backing the current adapter; initVars and message 14 replace this reference, while
	 * message 0 edits the list in place before a new adapter is built.
	 */
	ArrayList<CargoEntity> mEntities;
	ArrayList<CargoEntity> mUpdateCargos;
	/**
	 * Fetched rows that message 0 merges into mEntities by cargo id, or that message 14 takes over
	 * as the whole list.
	 */
	ArrayList<CargoEntity> mBufferEntities;
	/**
	 * Positions in mEntities that message 0 deletes; set to null once they are consumed.
	 */
	ArrayList<Integer> mCargoIndexs;
	 	
	/**
	 * Created in initVars during onCreate, so handleMessage runs on the main thread and may touch
	 * views.
	 */
	Handler mHandler;
	
	private boolean isGetting = false;
	
	/**
	 * Whether the button box inside mView is currently shown.
	 */
	private boolean isBoxVisible = false;
	
	private View mView;
	/**
	 * Adapter position of mView; onScroll compares it with the visible range.
	 */
	private int selectedIndex;
	
	private ListView mlv_cargo_collect;
	int firstIndex;
	/**
	 * True until the first onResume, so the resume that follows creation does not fetch a second
	 * time.
	 */
	private boolean isCreated = true;
	
	private GifView mgv_cargo_collect;
	LinearLayout mll_cargo_collect;

	/**
	 * Publisher of mItemCargo, sent to the chat screens by messages 6 and 11.
	 */
	UserEntity mFromUser;
	boolean isGettingCargo = false;
	
	/**
	 * Set back to true after messages 6, 7, 11 and 12.
	 */
	boolean enable = true;
	
	boolean isGettingReporter = false;
	
	/**
	 * Records handed to the report dialog by message 2.
	 */
	ArrayList<UserEntity> mReporters;
	
	//货源收藏有变更时，自动刷新
	BroadcastReceiver cargoCollectReceiver = new CargoActionReceiver(this);

	@Override
	public boolean handleMessage(Message msg) {
		
		
		switch (msg.what) {
		case 0://更新，显示列表
			
			//删除本地不存在的货盘
			if (mCargoIndexs != null) {
				// Removing from the highest position down keeps the lower positions valid: for [1,
				// 3], removing 3 and then 1 deletes the intended rows, whereas removing 1 first
				// would shift old row 3 to 2.
				Collections.sort(mCargoIndexs, Collections.reverseOrder());
				for (int index : mCargoIndexs) {
					try {
						// A failed database delete is only logged; the row is still removed from
						// the list.
						mDaoCargo.delete(mEntities.get(index));//本地数据库删除
					} catch (SQLException e) {
						e.printStackTrace();
					}
					mEntities.remove(index);
				}
				mCargoIndexs = null;
			}
			
			//如果有变化，显示新数据
			if (mBufferEntities!=null&&mBufferEntities.size()>0) {
				// Walks the buffer backwards and replaces the row with the same cargo id; a buffer
				// row with no match is inserted at position 0, so new rows [A, B] end up in front
				// as A, B.
				for (int i = mBufferEntities.size()-1; i>=0; i--) {
					int j = 0;
					for (; j < mEntities.size(); j++) {
						
						if (mBufferEntities.get(i).getCargo_id().equals(mEntities.get(j).getCargo_id())) {
							mEntities.set(j, mBufferEntities.get(i));//更新现有货盘
							break;
						}
					
					}
					// The inner loop ran to the end without a break, so no row has this cargo id.
					if (j == mEntities.size()) {
						mEntities.add(0,mBufferEntities.get(i));//添加新货盘到首位
					}
				}
			}

			// Sorts in place; the result is the same list object.
			mEntities = orderCollectCargos(mEntities);
			
			//Adapter
			mAdapter = new CargoCollectAdapter(CargoCollectActivity.this, mEntities);
			mlv_cargo_collect.setAdapter(mAdapter);
			
			//Hide
			mll_cargo_collect.setVisibility(View.GONE);
			
			// Ensures the shared list exists before the worker threads start.
			if (AppHelper.sharedCargos==null) {
				AppHelper.sharedCargos = new ArrayList<>();
			}
			
			if (mEntities!=null) {
				//同步头像
				new Thread(new UserHeadSyncer(CargoCollectActivity.this)).start();
				//缓存头像
				new Thread(new CargoHeadCacher(CargoCollectActivity.this)).start();
			}
			

			break;
		case 1://加载失败
			mll_cargo_collect.setVisibility(View.GONE);
			AppHelper.showToast(CargoCollectActivity.this, "加载数据失败，请检查网络设置");
			break;
		case 2://取出举报记录，弹出举报框
			
			// The dialog is built on the parent activity; arg1 and the cargo's report flag are
			// passed through unchanged.
			ShipDialogs.showFakeCargoReportAlt(getParent(),mReporters,msg.arg1,mItemCargo.getIsreport());
			isGettingReporter = false;
			mll_cargo_collect.setVisibility(View.GONE);
			
			break;
		case 3://举报货盘
			// For messages 3, 4 and 10, arg1 equal to 0 means success.
			if (msg.arg1==0) {
				AppHelper.showToast(CargoCollectActivity.this, "举报成功");
				mAdapter.notifyDataSetChanged();
			} else {
				AppHelper.showToast(CargoCollectActivity.this, "举报失败");
			}
			break;
		case 4://取消收藏货盘
			if (msg.arg1 == 0) {
				try {
					mDaoCargo.delete(mEntities.get(mIndex));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				mEntities.remove(mIndex);
				mAdapter.notifyDataSetChanged();//通知局部刷新
				
				((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.GONE);   	
    			// The collapsed box belonged to the removed row, so the flag is cleared with it.
    			isBoxVisible = false;
    			
    			AppHelper.showToast(CargoCollectActivity.this, "取消收藏成功");
			} else {
				AppHelper.showToast(CargoCollectActivity.this, "取消收藏失败");
			}

			break;

		case 6://Jump to chat
			// Chat opens when the publisher's is_friend is "2" or the cargo's public_type is
			// anything other than "2"; otherwise the publisher's details are treated as hidden.
			if (mFromUser.getIs_friend().equals("2")||!mItemCargo.getPublic_type().equals("2")) {
				Bundle bundle = new Bundle();
				
				// Changes the shared mFromUser object itself, pointing its avatar at cargoHeadPath
				// followed by the user id.
				mFromUser.setHead_src(AppHelper.cargoHeadPath+mFromUser.getUser_id());//转换为本地头像地址
				bundle.putSerializable("user_entity", mFromUser);
				
				Intent intent = new Intent();
				intent.setClass(CargoCollectActivity.this, ChatDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else {
				AppHelper.showToast(CargoCollectActivity.this, "发布人已隐藏个人信息");
			}
			enable = true;
			mll_cargo_collect.setVisibility(View.GONE);
			break;
		case 7://获取不到发布人信息
			AppHelper.showToast(CargoCollectActivity.this, "获取发布人信息失败");
			enable = true;
			mll_cargo_collect.setVisibility(View.GONE);
			break;
		case 8://跳转到用户详情
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_entity", mReporter);
			Intent intent = new Intent();
			intent.setClass(CargoCollectActivity.this, ChatDetailActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			
			break;
		case 9://获取不到举报人信息
			AppHelper.showToast(CargoCollectActivity.this, "获取举报人信息失败");
			break;
		case 10://取消举报货盘
			if (msg.arg1==0) {
				AppHelper.showToast(CargoCollectActivity.this, "取消举报成功");
				mAdapter.notifyDataSetChanged();
			 }else {
				AppHelper.showToast(CargoCollectActivity.this, "取消举报失败");
			 }
			break;
		case 11:
			Intent active = new Intent();
			
			// The intent is addressed from the parent activity, as the report dialog is.
			active.setClass(this.getParent(), ChatActivity.class);
			
			active.putExtra("type", "ask");
			active.putExtra("head", mItemCargo.getHead_path());//必要参数
			// The topic joins quantity and unit, the second category, the first ten characters of
			// the start date, "+" and the day count, and the start and end ports.
			active.putExtra("topic", mItemCargo.getQuantity()+mItemCargo.getUnit()+" "+mItemCargo.getCategory2()+" "+mItemCargo.getStart_date().substring(0, 10)+"+"+mItemCargo.getDays()+" "+mItemCargo.getStart_port()+"-"+mItemCargo.getEnd_port());//必要参数
			active.putExtra("user_id", mItemCargo.getUser_id());
			active.putExtra("cargo_id", mItemCargo.getCargo_id());
			active.putExtra("user_name", mItemCargo.getName());
			active.putExtra("public_type",mItemCargo.getPublic_type());
			
			//聊天接受人的信息
			Bundle bundle2 = new Bundle();
			
			// Message 11 also sends the recipient as a user bundle with from_type "ask"; message
			// 12 sends the same extras without them.
			mFromUser.setHead_src(AppHelper.cargoHeadPath+mFromUser.getUser_id());//转换为本地头像地址
			bundle2.putSerializable("user_entity", mFromUser);
			active.putExtra("bundle", bundle2);
			
			active.putExtra("from_type", "ask");
	
			startActivity(active);
			enable = true;

			break;
			
		case 12:
			//询一下
			Intent ask = new Intent();
			
			ask.setClass(this.getParent(), ChatActivity.class);
			
			ask.putExtra("type", "ask");
			ask.putExtra("head", mItemCargo.getHead_path());//必要参数
			ask.putExtra("topic", mItemCargo.getQuantity()+mItemCargo.getUnit()+" "+mItemCargo.getCategory2()+" "+mItemCargo.getStart_date().substring(0, 10)+"+"+mItemCargo.getDays()+" "+mItemCargo.getStart_port()+"-"+mItemCargo.getEnd_port());//必要参数
			ask.putExtra("user_id", mItemCargo.getUser_id());
			ask.putExtra("cargo_id", mItemCargo.getCargo_id());
			ask.putExtra("user_name", mItemCargo.getName());
			ask.putExtra("public_type",mItemCargo.getPublic_type());
	
			startActivity(ask);
			enable = true;
			break;
		case 13:
			mAdapter.notifyDataSetChanged();
			break;
		case 14://刷新数据
			// Discards the current list entirely, with no merge or deletions; mBufferEntities and
			// mEntities then share one list.
			mEntities = mBufferEntities;
			mEntities = orderCollectCargos(mEntities);
			
			//Adapter
			mAdapter = new CargoCollectAdapter(CargoCollectActivity.this, mEntities);
			mlv_cargo_collect.setAdapter(mAdapter);
			
			//Hide
			mll_cargo_collect.setVisibility(View.GONE);
			
			if (AppHelper.sharedCargos==null) {
				AppHelper.sharedCargos = new ArrayList<>();
			}
			
			if (mEntities!=null) {
				//保存收藏
				new Thread(new CollectCargoSaver(CargoCollectActivity.this)).start();
				//缓存头像
				new Thread(new CargoHeadCacher(CargoCollectActivity.this)).start();
			}
			
			break;
		default:
			break;
		}
		
		// Returning false lets the Handler also run its own handleMessage afterwards.
		return false;
	}

	/**
	 * Needs the views from findViews, because both branches touch the list and the loading box.
	 */
	public void initVars() {
		mHandler = new Handler(this);
		
		try {
			mDaoCargo = DatabaseHelper.getDao(CargoCollectActivity.this, CargoEntity.class);
			mDaoPicture = DatabaseHelper.getDao(CargoCollectActivity.this, PictureEntity.class);
			mDaoUser = DatabaseHelper.getDao(CargoCollectActivity.this, UserEntity.class);
			mDaoConfig = DatabaseHelper.getDao(CargoCollectActivity.this, ConfigEntity.class);
			
			//加载本地已收藏货源
			if (AppHelper.isNewConfig) {
				//至服务器请求新数据
				getCollectCargos(null);
			} else {
				// Example object for queryForMatchingArgs, used to select stored collected rows.
				CargoEntity conditions = new CargoEntity();
				conditions.setType("collect");
				mEntities = (ArrayList<CargoEntity>) mDaoCargo.queryForMatchingArgs(conditions);
				mEntities = orderCollectCargos(mEntities);
				
				mAdapter = new CargoCollectAdapter(CargoCollectActivity.this, mEntities);
				mlv_cargo_collect.setAdapter(mAdapter);
				
				mll_cargo_collect.setVisibility(View.GONE);
				
				// The local rows are already shown, and this fetch runs on top of them with the
				// stored collection time.
				getCollectCargos(AppHelper.collectCargoTime);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 至服务器获取最新收藏
	 */
	public void getCollectCargos(String keywords){
		//Loading
		mll_cargo_collect.setVisibility(View.VISIBLE);
		
		// The task gets this activity plus the argument, which is either null or
		// AppHelper.collectCargoTime.
		new Thread(new CargoUpdateTask(this,keywords)).start();
	}

	/**
	 * The order findViews, initVars, setListeners is required: initVars uses the views and may
	 * start a fetch at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_collect);
	
		//find views
		findViews();
		
		initVars();
		
		setListeners();
	}

	public void findViews() {
		mlv_cargo_collect = (ListView) findViewById(R.id.listView_cargo_collect);
		mgv_cargo_collect = (GifView) findViewById(R.id.gifView_cargo_collect_loading);
		mll_cargo_collect = (LinearLayout) findViewById(R.id.layout_cargo_collect_loadingbox);
		
		//去掉分割线
		mlv_cargo_collect.setDividerHeight(0);
		//Loading
		mgv_cargo_collect.setGifImage(R.drawable.loading);
		// The loading box is visible from the start and is hidden only by a result message or by
		// the local load in initVars.
		mll_cargo_collect.setVisibility(View.VISIBLE);
	}

	public void setListeners() {
		mlv_cargo_collect.setOnItemClickListener(this);
		mlv_cargo_collect.setOnScrollListener(this);
	}

	/**
	 * Toggles the clicked row's box when it is already mView; otherwise it collapses the previous
	 * row and expands the new one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		selectedIndex = position;

		if (mView == null) {
    		
    		mView = view;
    		
    		((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.VISIBLE);
    		isBoxVisible = true;
    		
    		// The expanded box on the last row may fall below the screen, so the list is scrolled
    		// to that row.
    		if (position==parent.getCount()-1) {
    			mlv_cargo_collect.setSelection(position);
    	 	}  	
		} else if (mView == view) {
			if (!isBoxVisible) {
				((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.VISIBLE);
				isBoxVisible = true;
				
				if (position==parent.getCount()-1) {
					mlv_cargo_collect.setSelection(position);
				}  	
			} else {
				((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.GONE);   	
    			isBoxVisible = false;
			}
		} else {
    		
    		((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.GONE);   	
    		isBoxVisible = false;
    		
    		mView = view;

    		((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.VISIBLE);
    		isBoxVisible = true;
    		
    		if (position==parent.getCount()-1) {
    			mlv_cargo_collect.setSelection(position);
    	 	}  	
    	}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Collapses the box so no expanded row is left when the screen comes back.
		if (mView != null) {
			
			((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.GONE);
			isBoxVisible = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//是否更新
		if (!isCreated) {
			// Refetches only when another screen has set one of these four flags, and then clears
			// all of them so the next resume does not refetch.
			if (AppHelper.followChanged||AppHelper.cargoChanged||AppHelper.refreshFollowList||AppHelper.collectCleared) {//收藏有变更时刷新
				
				// The list will be rebuilt from the top, so the stored first visible position is
				// reset.
				firstIndex = 0;
				getCollectCargos(AppHelper.collectCargoTime);//更新数据
				
				AppHelper.followChanged = false;
				AppHelper.cargoChanged = false;
				AppHelper.refreshFollowList = false;
				AppHelper.collectCleared = false;
			}
		} else {
			isCreated = false;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		firstIndex = firstVisibleItem;
		
		if (mView != null) {//角标在可见区域之外时，隐藏box
			// The box is hidden once its row leaves the visible range: with first 5 and 4 visible,
			// rows 5 to 8 show, so selectedIndex 9 gives 5 + 4 <= 9 and the box is hidden.
			if (firstIndex>selectedIndex||firstIndex+visibleItemCount<=selectedIndex) {
				((LinearLayout) mView.findViewById(R.id.linearLayout_cargo_collect_btn_box)).setVisibility(View.GONE);
				isBoxVisible = false;
			}
		}
		
   }

	@Override
	protected void onStart() {
		super.onStart();
		//货盘已收藏的变更时，广播通知
		AppHelper.registerAction(CargoCollectActivity.this, cargoCollectReceiver, "com.quavavel.haiyunquan.cargocollectcast");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(cargoCollectReceiver);
	}
	
	/**
	 * 按开始日期降序排序
	 * @param cargos
	 * @return
	 */
	public ArrayList orderCollectCargos(ArrayList cargos){
		// Exchange sort, newest start date first: each pair is compared after appending " 00:00"
		// and parsing to minutes, and they are swapped when the earlier position is older; null or
		// empty input is returned untouched.
		if (cargos!=null&&cargos.size()>0) {
			for (int i = 0; i < cargos.size()-1; i++) {
				for (int j=i+1; j < cargos.size(); j++) {
					// The parse runs twice for each pair, so n rows cost about n² parses; equal
					// dates are not swapped.
					if (AppHelper.parseMinuteMillis(((CargoEntity)cargos.get(i)).getStart_date()+" 00:00")<AppHelper.parseMinuteMillis(((CargoEntity)cargos.get(j)).getStart_date()+" 00:00")) {
						CargoEntity temp = (CargoEntity)cargos.get(i);
						cargos.set(i, (CargoEntity)cargos.get(j));
						cargos.set(j, temp);
					}
				}
			}
		}
		
		return cargos;
	}
	
	
}
