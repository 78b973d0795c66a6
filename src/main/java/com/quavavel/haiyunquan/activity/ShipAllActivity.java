/*
 * Shows a paged list of all ships. Each page is loaded on a background thread by ShipAllFetchTask,
 * which reports back through mHandler with numeric message codes. handleMessage runs on the main
 * thread, appends the fetched page and rebuilds the adapter. isGettingShip allows only one fetch
 * at a time, and scrolling to the bottom asks for the next page. Tapping a row opens a button box
 * inside that row, one row at a time. onResume picks up results left in static fields by
 * ShipAllSelectActivity and ShipCollectActivity, and a receiver listens on the shipallcast action
 * between onStart and onStop.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ShipAllAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;
import com.quavavel.haiyunquan.entity.ShipUserEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ShipAllActivity extends Activity implements Callback,
		OnScrollListener, OnItemClickListener {

	private ListView mlv_ship_all;
	private ShipAllAdapter mAdapter;
	private ArrayList mShips;
	LinearLayout mll_loading;
	ArrayList<ShipEntity> mEntities;
	ArrayList mNewShips;
	private Dao mDaoShipQuery;
	private Dao mDaoShip;
	HashMap mMapPaths;

	/**
	 * Holds the page just fetched; handleMessage case 0 appends it to mEntities and then sets it
	 * to null.
	 */
	ArrayList<ShipEntity> mBufferEntities;
	Handler mHandler;
	UserEntity mOwner;
	ArrayList<ShipUserEntity> mOwners;
	ShipEntity mEntity;

	/**
	 * Holds the next page number to request. It starts at 1 and advances only when a non-empty
	 * page arrives.
	 */
	int mPage = 1;
	private View mView;

	/**
	 * Holds the first visible position when the last page load began. It is restored after the
	 * adapter is replaced so the list does not jump back to the top.
	 */
	int mIndex = 0;
	private boolean isBoxVisible = false;
	/**
	 * Stays true from the start of a fetch until handleMessage receives code 0, 1 or 2; while it
	 * is set, getAllShips does nothing.
	 */
	private boolean isGettingShip = false;
	private int selectedIndex;
	boolean hasMore = true;
	boolean isGettingOwner = false;

	private GifView mgv_loading;

	public void findViews() {
		mlv_ship_all = (ListView) findViewById(R.id.listView_ship_all);
		mlv_ship_all.setDividerHeight(0);
		mll_loading = (LinearLayout) findViewById(R.id.layout_ship_all_loadingbox);
		mgv_loading = (GifView) findViewById(R.id.gifView_ship_all_loading);
		mgv_loading.setGifImage(R.drawable.loading);
	}

	/**
	 * Shows the loading box and starts the fetch thread; pageIndex is passed as text, for example
	 * "1".
	 */
	public void getAllShips(String pageIndex) {
		if (!isGettingShip) {
			isGettingShip = true;
			mll_loading.setVisibility(View.VISIBLE);
			new Thread(new ShipAllFetchTask(this, pageIndex)).start();
		}
	}

	/**
	 * Returns false, so the Handler's own handleMessage still runs after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 成功获取船舶信息
			// An empty or null page leaves mPage unchanged but still redraws the list. Example:
			// with 20 loaded ships and 20 buffered, mEntities grows to 40 and mPage goes from 2 to
			// 3.
			if (mBufferEntities != null && mBufferEntities.size() > 0) {
				for (int i = 0; i < mBufferEntities.size(); i++) {
					mEntities.add(mBufferEntities.get(i));
				}
				mPage++;
			}

			mAdapter = new ShipAllAdapter(ShipAllActivity.this, mEntities);
			mlv_ship_all.setAdapter(mAdapter);
			mll_loading.setVisibility(View.GONE);

			if (mIndex != 0) {
				mlv_ship_all.setSelection(mIndex);
			}
			// Clearing the buffer keeps a repeated code 0 message from appending the same page
			// twice.
			mBufferEntities = null;
			isGettingShip = false;
			break;
		case 1:// 获取船舶列表失败
			AppHelper.showToast(ShipAllActivity.this, "获取船舶列表失败");
			mll_loading.setVisibility(View.GONE);
			isGettingShip = false;
			break;
		case 2:// 没有更多的船舶
			AppHelper.showToast(ShipAllActivity.this, "没有更多的船舶");
			mll_loading.setVisibility(View.GONE);
			isGettingShip = false;
			break;
		case 3:// 获取所有人列表失败
			AppHelper.showToast(ShipAllActivity.this, "获取所有人列表失败");
			isGettingOwner = false;
			mll_loading.setVisibility(View.GONE);
			break;
		case 4:// 获取所有人列表成功
			// Uses the parent activity as the dialog context because this activity runs embedded
			// in a tab.
			ShipDialogs.showShipOwners(this.getParent(), mOwners,
					"com.quavavel.haiyunquan.shipallcast");
			isGettingOwner = false;
			mll_loading.setVisibility(View.GONE);
			break;
		case 5:// 获取用户信息成功
			Intent intent = new Intent();
			intent.setClass(ShipAllActivity.this, ChatDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_entity", mOwner);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		case 6:// 获取用户信息失败
			AppHelper.showToast(ShipAllActivity.this, "获取用户信息失败");
			break;
		case 7:// 收藏返回结果
			// arg1 carries the collect result: 0 means success, 9 means a network failure, and any
			// other value is a general failure.
			int what = msg.arg1;
			switch (what) {
			case 0:// 收藏成功
				AppHelper.showToast(ShipAllActivity.this, "收藏成功");
				Intent intentCollect = new Intent();
				intentCollect
						.setAction("com.quavavel.haiyunquan.shipcollectcast");
				intentCollect.putExtra("action_type", "refresh");
				// Tells the collect tab to refresh, so a newly collected ship appears there.
				sendBroadcast(intentCollect);
				mAdapter.notifyDataSetChanged();
				break;
			case 9:// 收藏失败
				AppHelper.showToast(ShipAllActivity.this, "收藏失败，请检查网络");
				break;
			default:
				AppHelper.showToast(ShipAllActivity.this, "收藏失败");
				break;
			}
			break;
		case 8:// 获取船舶详细信息成功
			mll_loading.setVisibility(View.GONE);
			Intent intentShip = new Intent();
			intentShip.setClass(ShipAllActivity.this,
					MyFleetDetailActivity.class);
			intentShip.putExtra("shipEntity", mEntity);
			intentShip.putExtra("type", "info");
			startActivity(intentShip);
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * The handler is created before any fetch starts so the fetch thread has a target to post to.
	 * On a SQLException the rest of the block is skipped, including the first fetch, and the list
	 * stays empty.
	 */
	public void initVars() {
		mHandler = new Handler(this);
		try {
			mDaoShipQuery = DatabaseHelper.getDao(ShipAllActivity.this,
					ShipQueryEntiy.class);
			mDaoShip = DatabaseHelper.getDao(ShipAllActivity.this,
					ShipEntity.class);
			// 清空本地保存的船舶和查询条件，以及我的船舶同步时间
			if (AppHelper.isNewConfig) {
				// When AppHelper.isNewConfig is set, cached ships, saved queries and the my-ship
				// sync time are all wiped before anything is loaded.
				mDaoShip.deleteBuilder().delete();
				mDaoShipQuery.deleteBuilder().delete();
				AppHelper.myShipTime = null;
				AppHelper.config.setShip_my_time(null);
			}
			// 判断是否有查询条件
			ShipQueryEntiy query = new ShipQueryEntiy();
			query.setType("all");
			ArrayList queryList = (ArrayList) mDaoShipQuery.queryForMatchingArgs(query);
			if (queryList != null && queryList.size() > 0) {
				// A saved "all" query is handed to ShipAllSelectActivity through its static field.
				ShipAllSelectActivity.mQueryEntiy = (ShipQueryEntiy) queryList.get(0);
			}
			
			getAllShips(mPage+"");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_all);

		findViews();
		initVars();
		setListeners();
	}

	/**
	 * mView remembers the row whose box was last touched. There are three cases: the first tap
	 * opens the box, a tap on the same row toggles it, and a tap on another row closes the old box
	 * and opens the new one. On the last row, setSelection scrolls so the opened box can be seen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		if (mView == null) {
			mView = view;
			((LinearLayout) mView
					.findViewById(R.id.linearLayout_ship_all_btn_box))
					.setVisibility(View.VISIBLE);
			isBoxVisible = true;
			if (selectedIndex == mAdapter.getCount() - 1) {
				mlv_ship_all.setSelection(selectedIndex);
			}
		} else {
			if (mView == view) {
				if (!isBoxVisible) {
					((LinearLayout) mView
							.findViewById(R.id.linearLayout_ship_all_btn_box))
							.setVisibility(View.VISIBLE);
					isBoxVisible = true;
					if (selectedIndex == mAdapter.getCount() - 1) {
						mlv_ship_all.setSelection(selectedIndex);
					}
				} else {
					((LinearLayout) mView
							.findViewById(R.id.linearLayout_ship_all_btn_box))
							.setVisibility(View.GONE);
					isBoxVisible = false;
				}
			} else {
				((LinearLayout) mView
						.findViewById(R.id.linearLayout_ship_all_btn_box))
						.setVisibility(View.GONE);
				isBoxVisible = false;
				mView = view;
				((LinearLayout) mView
						.findViewById(R.id.linearLayout_ship_all_btn_box))
						.setVisibility(View.VISIBLE);
				isBoxVisible = true;
				if (selectedIndex == mAdapter.getCount() - 1) {
					mlv_ship_all.setSelection(selectedIndex);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a query is set, the select screen has already loaded page 1, so the list takes its
		// ships and paging continues from page 2. When no query is set, the list reloads from page
		// 1.
		if (ShipAllSelectActivity.hasNewShipAll) {
			if (ShipAllSelectActivity.mQueryEntiy != null) {
				mEntities = ShipAllSelectActivity.mShips;
				mAdapter = new ShipAllAdapter(ShipAllActivity.this, mEntities);
				mlv_ship_all.setAdapter(mAdapter);
				ShipAllSelectActivity.hasNewShipAll = false;
				mPage = 2;
				hasMore = true;
			} else {
				mPage = 1;
				hasMore = true;
				mEntities = new ArrayList<ShipEntity>();
				getAllShips(mPage+"");
			}
			ShipAllSelectActivity.hasNewShipAll = false;
		}

		// Each ship whose id is in collectCancelShipIds gets is_attention set to "0", and the
		// static fields are then reset so the change is applied only once.
		if (ShipCollectActivity.hasNewCollectCancel) {
			if (mEntities != null) {
				for (Object object : mEntities) {
					if (ShipCollectActivity.collectCancelShipIds
							.contains(((ShipEntity) object).getShip_id())) {
						((ShipEntity) object).setIs_attention("0");
					}
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			ShipCollectActivity.hasNewCollectCancel = false;
			ShipCollectActivity.collectCancelShipIds = null;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Hides the open box once its row leaves the screen. Example: with selectedIndex 5, first
		// visible 0 and 5 visible rows, 0 + 5 <= 5 is true, so the box is hidden.
		if (mView != null
				&& (firstVisibleItem > selectedIndex || firstVisibleItem
						+ visibleItemCount <= selectedIndex)) {
			((LinearLayout) mView
					.findViewById(R.id.linearLayout_ship_all_btn_box))
					.setVisibility(View.GONE);
			isBoxVisible = false;
		}

		// The bottom is reached when the first visible row plus the visible count equals the
		// total, for example 12 + 8 = 20. The second check skips loading when every row already
		// fits on screen.
		if (visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			if (visibleItemCount < totalItemCount && hasMore) {
				mIndex = firstVisibleItem;
				getAllShips(mPage+"");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.registerAction(this, shipAllReceiver,
				"com.quavavel.haiyunquan.shipallcast");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart.
		unregisterReceiver(shipAllReceiver);
	}

	public void setListeners() {
		mlv_ship_all.setOnItemClickListener(this);
		mlv_ship_all.setOnScrollListener(this);
	}

	/**
	 * Built with this activity and registered for the shipallcast action, the same action given to
	 * the owners dialog in handleMessage.
	 */
	private BroadcastReceiver shipAllReceiver = new ShipAllActionReceiver(this);
}
