/*
 * Shows the user's own cargo entries ("my" type) in a list: rows are read from the local ORMLite
 * table first, then refreshed by background tasks whose outcomes arrive as numbered messages on
 * mHandler. handleMessage merges or replaces the list, deletes marked rows, rebuilds the adapter
 * and starts a background save or sync. Tapping a row toggles an inline button box under it,
 * tracked by mView, isBoxVisible and selectedIndex. A broadcast receiver is active only between
 * onStart and onStop, and onResume refreshes only when flags in AppHelper request it.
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
import com.quavavel.haiyunquan.adapter.CargoAdapter2;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own handler callback, scroll listener and item-click listener, so all UI events and
 * task results meet in one object.
 */
public class CargoMyActivity extends Activity implements Handler.Callback,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private GifView mgv_cargo_my;
	private ListView mlv_cargo_my;
	private View mView;
	private CargoAdapter2 mAdapter;

	LinearLayout mll_cargo_my;
	Dao mDaoConfig;
	Dao mDaoUser;
	ArrayList<UserEntity> mAskers;
	ArrayList<UserEntity> mAskerInfos;
	ArrayList<UserEntity> mReporters;
	UserEntity mReporter;
	Dao mDaoCargo;
	ArrayList<CargoEntity> mEntities;
	/**
	 * Freshly fetched entries: case 0 merges them into mEntities, while case 7 replaces mEntities
	 * with them outright.
	 */
	ArrayList<CargoEntity> mBufferEntities;
	CargoEntity mAskCargo;
	/**
	 * Positions in mEntities to delete in case 0; set to null once they are removed.
	 */
	ArrayList<Integer> mCargoIndexs;
	ArrayList<CargoEntity> mUpdateCargos;

	private boolean isGetting = false;
	private boolean isBoxVisible = false;
	/**
	 * True only until the first onResume, which directly follows onCreate, whose initVars has
	 * already loaded data.
	 */
	private boolean isCreated = true;
	boolean isGettingAsk = false;
	boolean isGettingReporter = false;
	boolean isGettingCargo = false;
	int firstIndex;
	private int selectedIndex;
	private int mLoadLocalTime;
	Handler mHandler;

	BroadcastReceiver cargoMyReceiver = new CargoMyReceiver(this);

	/**
	 * Returns false, so the Handler's own handleMessage also runs after this callback.
	 */
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			if (mCargoIndexs != null) {
				// intValue() makes the remove below go by position, not by object. The indices were
				// taken against the unshortened list, so they are removed from the highest down.
				Collections.sort(mCargoIndexs, Collections.reverseOrder());
				for (Integer index : mCargoIndexs) {
					int i = index.intValue();

					try {
						mDaoCargo.delete(mEntities.get(i));
					} catch (SQLException e) {
						e.printStackTrace();
					}
					mEntities.remove(i);
				}
				mCargoIndexs = null;
			}

			// Walks the buffer from last to first so that new entries keep their order at the top.
			// For example, a buffer [A, B] with both new puts B at 0 and then A at 0, giving [A,
			// B, ...]. An entry whose cargo id already exists replaces that row in place.
			if ((mBufferEntities != null) && (mBufferEntities.size() > 0)) {
				for (int i = mBufferEntities.size() - 1; i >= 0; i--) {
					boolean found = false;
					for (int j = 0; j < mEntities.size(); j++) {
						if (mBufferEntities.get(i).getCargo_id()
								.equals(
										mEntities.get(j)
												.getCargo_id())) {
							mEntities.set(j, mBufferEntities
									.get(i));
							found = true;
							break;
						}
					}

					// 新货盘插入到列表最前
					if (!found) {
						mEntities.add(0, mBufferEntities
								.get(i));
					}
				}
			}

			// A new adapter is built rather than notifying the old one, and the list jumps back to
			// the top.
			mAdapter = new CargoAdapter2(this, mEntities);
			mlv_cargo_my.setAdapter(mAdapter);
			mlv_cargo_my.setSelection(0);
			// 隐藏进度条
			mll_cargo_my.setVisibility(View.GONE);

			if (mEntities != null) {
				// CargoDbSaveTask runs on its own thread, keeping its work off the main thread.
				new Thread(new CargoDbSaveTask(this)).start();
			}
			break;

		case 1:
			AppHelper.showToast(this, "加载网络数据失败");
			mll_cargo_my.setVisibility(View.GONE);
			break;

		case 2:
			// The dialog is shown against getParent(), the enclosing activity, not this one.
			ShipDialogs.showReporters(getParent(), mReporters);

			isGettingReporter = false;

			// 隐藏进度条
			mll_cargo_my.setVisibility(View.GONE);
			break;

		case 3:
			// Only refreshes the views of the current adapter and collapses the open button box.
			mAdapter.notifyDataSetChanged();
			LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			linearLayout_cargo_my_btn_box.setVisibility(View.GONE);
			isBoxVisible = false;
			AppHelper.showToast(this, "删除成功");
			break;

		case 5:
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_entity", mReporter);
			Intent intent = new Intent();
			intent.setClass(this, ChatDetailActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;

		case 6:
			AppHelper.showToast(this, "获取举报人信息失败");
			break;

		case 4:
			// A null mAskerInfos is the only failure signal here; an empty list still opens the
			// dialog.
			if (mAskerInfos == null) {
				AppHelper.showToast(this, "获取询盘人失败");
			} else {
				ShipDialogs.showInquirers(getParent(), mAskerInfos);
			}

			isGettingAsk = false;

			// 隐藏进度条
			mll_cargo_my.setVisibility(View.GONE);
			break;
		case 7:
			// Unlike case 0, nothing is merged: the fetched list replaces the current one, and
			// CargoDbSyncTask is started instead of the save task.
			mEntities = mBufferEntities;
			mAdapter = new CargoAdapter2(this, mEntities);
			mlv_cargo_my.setAdapter(mAdapter);
			mlv_cargo_my.setSelection(0);
			// 隐藏进度条
			mll_cargo_my.setVisibility(View.GONE);
			
			if (mEntities != null) {
				new Thread(new CargoDbSyncTask(this)).start();
			}
		}

		return false;
	}

	public void findViews() {
		mlv_cargo_my = (ListView) findViewById(R.id.listView_cargo_my);
		mgv_cargo_my = (GifView) findViewById(R.id.gifView_cargo_my_loading);
		mll_cargo_my = (LinearLayout) findViewById(R.id.layout_cargo_my_loadingbox);

		mlv_cargo_my.setDividerHeight(0);
		mgv_cargo_my.setGifImage(R.drawable.loading);
		// The loading box starts visible; initVars or a handler case hides it.
		mll_cargo_my.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the loading box, then passes str to CargoRefreshTask: null after a new config,
	 * otherwise AppHelper.myCargoTime.
	 */
	public void getCargos(String str) {
		mll_cargo_my.setVisibility(View.VISIBLE);
		new Thread(new CargoRefreshTask(this, str)).start();
	}

	public void initVars() {
		// Created before getCargos can start any thread.
		mHandler = new Handler(this);

		try {
			// 创建Dao对象
			mDaoCargo = DatabaseHelper.getDao(this, CargoEntity.class);
			mDaoUser = DatabaseHelper.getDao(this, UserEntity.class);
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);

			// After a new config, local rows are skipped and the list is fetched with a null time.
			// Otherwise the stored "my" rows are shown at once and only a refresh from myCargoTime
			// is requested.
			if (AppHelper.isNewConfig) {
				getCargos(null);
			} else {
				// 查询数据库信息
				CargoEntity entity = new CargoEntity();
				entity.setType("my");
				// Query by example: only rows whose type is "my" are returned.
				mEntities = (ArrayList) mDaoCargo.queryForMatchingArgs(entity);

				mAdapter = new CargoAdapter2(this, mEntities);
				mlv_cargo_my.setAdapter(mAdapter);
				mlv_cargo_my.setSelection(firstIndex);

				mll_cargo_my.setVisibility(View.GONE);

				getCargos(AppHelper.myCargoTime);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_my);
		// findViews must run before initVars, which uses the list and loading box it looks up.
		findViews();
		initVars();
		setListeners();
	}

	/**
	 * Handles three cases: the first tap opens that row's box, a tap on the same row toggles it,
	 * and a tap on another row closes the old box before opening the new one.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		selectedIndex = position;
		if (mView == null) {
			mView = view;
			LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			linearLayout_cargo_my_btn_box.setVisibility(View.VISIBLE);
			isBoxVisible = true;
			// For the last row, setSelection scrolls it up so the box that just opened is not cut
			// off below the screen.
			if (position == parent.getCount() - 1) {
				mlv_cargo_my.setSelection(position);
			}
		} else if (mView == view) {

			if (!isBoxVisible) {
				LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
						.findViewById(R.id.linearLayout_cargo_my_btn_box);
				linearLayout_cargo_my_btn_box.setVisibility(View.VISIBLE);
				isBoxVisible = true;
				if (position == parent.getCount() - 1) {
					mlv_cargo_my.setSelection(position);
				}
			} else {
				LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
						.findViewById(R.id.linearLayout_cargo_my_btn_box);
				linearLayout_cargo_my_btn_box.setVisibility(View.GONE);
				isBoxVisible = false;
			}
		} else {
			LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			linearLayout_cargo_my_btn_box.setVisibility(View.GONE);
			isBoxVisible = false;

			mView = view;
			LinearLayout linearLayout_cargo_my_btn_box1 = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			linearLayout_cargo_my_btn_box1.setVisibility(View.VISIBLE);
			isBoxVisible = true;
			if (position == parent.getCount() - 1) {
				mlv_cargo_my.setSelection(position);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Collapses any open box so it is closed when the user comes back.
		if (mView != null) {
			LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			linearLayout_cargo_my_btn_box.setVisibility(View.GONE);
			isBoxVisible = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isCreated) {
			// Refreshes only when either global flag is set, and clears both flags so the same
			// request is not repeated.
			if (AppHelper.refreshCargoList || AppHelper.ownCargoFollowed) {
				firstIndex = 0;
				getCargos(AppHelper.myCargoTime);
				AppHelper.refreshCargoList = false;
				AppHelper.ownCargoFollowed = false;
			}
		} else {
			isCreated = false;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

		if (mView == null) {
			return;
		}

		// Hides the box once its row leaves the visible range. For example, with selectedIndex 5,
		// first visible item 2 and 3 visible items, 2 + 3 = 5 ≤ 5, so row 5 lies just below the
		// screen and the box is hidden.
		if (firstVisibleItem > selectedIndex
				|| firstVisibleItem + visibleItemCount <= selectedIndex) {
			LinearLayout linearLayout_cargo_my_btn_box = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			linearLayout_cargo_my_btn_box.setVisibility(View.GONE);
			isBoxVisible = false;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so broadcasts are handled only while the
		// activity is visible.
		AppHelper.registerAction(this, cargoMyReceiver,
				"com.quavavel.haiyunquan.cargomycast");
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(cargoMyReceiver);
	}

	public void setListeners() {
		mlv_cargo_my.setOnScrollListener(this);
		mlv_cargo_my.setOnItemClickListener(this);
	}
}
