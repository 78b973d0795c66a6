/*
 * Shows the locally cached cargo list of type "all" and keeps it in step with background work.
 * onCreate runs findViews, initVars and setListeners in that order. initVars reads the ORMLite
 * cache, prunes expired rows, applies the saved query filter, shows the result at once and then
 * starts CargoListLoader through getCargos. Worker threads share mEntities, mBufferEntities,
 * mAllEntities, mCargoAllIndexs, mItemCargo, mFromUser and mReporters with the UI thread, which
 * acts on them when handleMessage gets a message on mHandler. Row clicks open a per-row button
 * box, and scrolling or pausing closes it. The broadcast receiver is registered in onStart and
 * unregistered in onStop.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.CargoAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.CargoQueryEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.PictureEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Acts as the Handler callback, scroll listener and item click listener for its own list, so
 * setListeners and mHandler both point back at this instance.
 */
public class CargoAllActivity extends Activity implements Handler.Callback,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private ListView mlv_cargo_all;
	LinearLayout mll_cargo_all;
	private GifView mgv_cargo_all;
	private CargoAdapter mAdapter;
	private int firstIndex;
	CargoEntity mItemCargo;
	/**
	 * List position of the last clicked row. onScroll compares it with the visible range.
	 */
	private int selectedIndex;
	/**
	 * Row view whose button box was last opened. It is null until the first click, and only that
	 * one view's box is ever shown.
	 */
	private View mView;
	private boolean isBoxVisible = false;
	Handler mHandler;
	boolean isGettingCargo = false;
	/**
	 * True until the first onResume. That first call comes right after onCreate, so it skips the
	 * reload.
	 */
	private boolean isCreate = true;
	UserEntity mFromUser;
	private Dao mDaoCargoQuery;
	private Dao mDaoPicture;
	private CargoQueryEntity mQueryEntity;
	ArrayList<CargoEntity> mUpdateCargos;
	/**
	 * Lets the "update" broadcast go out at most once per activity instance, from either case 0 or
	 * case 13.
	 */
	private boolean canUpdate = true;
	Dao mDaoUser;
	Dao mDaoCargo;
	Dao mDaoConfig;

	ArrayList<CargoEntity> mEntities;
	ArrayList<CargoEntity> mBufferEntities;
	/**
	 * Indices into mAllEntities that case 0 removes from the list, the cache and the database,
	 * after which it nulls the field.
	 */
	ArrayList<Integer> mCargoAllIndexs;
	ArrayList<CargoEntity> mAllEntities;
	boolean enable = true;
	UserEntity mReporter;
	ArrayList<UserEntity> mReporters;
	boolean isGettingReporter = false;
	String mReport_cargoId;
	BroadcastReceiver cargoAllReceiver = new CargoAllReceiver(this);
	/**
	 * Set as a side effect of getQueryCargo. These hold the raw bounds strings, which initVars
	 * turns from "" into null.
	 */
	private String mQualityMin;
	private String mQualityMax;

	/**
	 * Must run before initVars, which uses mll_cargo_all and mlv_cargo_all straight away. The
	 * loading box starts out visible.
	 */
	public void findViews() {
		mlv_cargo_all = (ListView) findViewById(R.id.listView_cargo_all);
		mll_cargo_all = (LinearLayout) findViewById(R.id.layout_cargo_all_loadingbox);
		mgv_cargo_all = (GifView) findViewById(R.id.gifView_cargo_all_loading);
		mlv_cargo_all.setDividerHeight(0);
		mgv_cargo_all.setGifImage(R.drawable.loading);
		mll_cargo_all.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the loading box, then fetches on a new thread. The callers pass
	 * AppHelper.allCargoTime, or null after the cargo table has been wiped.
	 */
	public void getCargos(String cargo_id) {
		mll_cargo_all.setVisibility(View.VISIBLE);
		new Thread(new CargoListLoader(this, cargo_id)).start();
	}

	/**
	 * Builds an example CargoEntity for queryForMatchingArgs from a saved query. Category and
	 * ports are stored as space-separated "area port" pairs, and the literal 全部 in either slot
	 * leaves that field unset. For example, "A 全部" sets category A only, while "A B" sets category
	 * A and category2 B. Three or more tokens set nothing. An empty source string splits to one
	 * empty token, so the field is set to "". initVars later nulls those.
	 */
	public CargoEntity getQueryCargo(CargoQueryEntity queryEntity) {
		CargoEntity entity = new CargoEntity();
		String category = queryEntity.getCategory();
		String start_port = queryEntity.getStart_port();
		String end_port = queryEntity.getEnd_port();
		mQualityMin = queryEntity.getQuantity_min();
		mQualityMax = queryEntity.getQuantity_max();
		String cargo_type = queryEntity.getCargo_type();

		String[] str = category.split(" ");
		if (str.length == 1) {
			if (!str[0].equals("全部")) {
				entity.setCategory(str[0]);
			}
		} else if (str.length == 2) {
			entity.setCategory(str[0]);
			if (!str[1].equals("全部")) {
				entity.setCategory2(str[1]);
			}
		}

		str = start_port.split(" ");
		if (str.length == 1) {
			if (!str[0].equals("全部")) {
				entity.setStart_area(str[0]);
			}
		} else if (str.length == 2) {
			entity.setStart_area(str[0]);
			if (!str[1].equals("全部")) {
				entity.setStart_port(str[1]);
			}
		}
		str = end_port.split(" ");
		if (str.length == 1) {
			if (!str[0].equals("全部")) {
				entity.setEnd_area(str[0]);
			}
		} else if (str.length == 2) {
			entity.setEnd_area(str[0]);
			if (!str[1].equals("全部")) {
				entity.setEnd_port(str[1]);
			}
		}

		// Maps the stored type code to the cargo column: "0" or empty means no filter, "1" becomes
		// "0" and "2" becomes "1". Any other value leaves the field unset.
		if (cargo_type.equals("0") || TextUtils.isEmpty(cargo_type)) {
			entity.setCargo_type(null);
		} else if (cargo_type.equals("1")) {
			entity.setCargo_type("0");
		} else if (cargo_type.equals("2")) {
			entity.setCargo_type("1");
		}

		// Matches on the current user. initVars clears this again when it uses the result as the
		// shared cargoFilter.
		entity.setUser_id(AppHelper.currentUser.getUser_id());
		entity.setType("all");
		return entity;
	}

	/**
	 * Acts on the what code. It always returns false, so the Handler's own handleMessage also
	 * runs.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ArrayList list;
		Intent intent;
		Bundle bundle;
		switch (msg.what) {
		case 0:
			// Sorting the indices in descending order keeps the lower ones valid while removing.
			// For example, [1, 3] becomes [3, 1]: item 3 is removed first, so item 1 has not
			// shifted.
			if (mCargoAllIndexs != null) {
				Collections.sort(mCargoAllIndexs, Collections.reverseOrder());
				for (int index : mCargoAllIndexs) {
					for (int i = 0; i < mEntities.size(); i++) {
						if (mEntities.get(i).getCargo_id()
								.equals(mAllEntities.get(index).getCargo_id())) {
							mEntities.remove(i);
						}
					}
					try {
						mDaoCargo.delete(mAllEntities.get(index));
					} catch (SQLException e) {
						e.printStackTrace();
					}
					mAllEntities.remove(index);
				}
				mCargoAllIndexs = null;
			}
			if (mBufferEntities != null && mBufferEntities.size() > 0) {
				// Walks the buffer from its end because each unmatched item is inserted at 0. For
				// buffer [A, B], with neither listed yet, B goes in first and then A, which leaves
				// [A, B, …] on top.
				for (int i = mBufferEntities.size() - 1; i >= 0; i--) {
					// replace a cargo already listed, otherwise put it at the top
					for (int j = 0;; j++) {
						if (j >= mEntities.size()) {
							mEntities.add(0, mBufferEntities
									.get(i));
							break;
						}
						if (mBufferEntities.get(i).getCargo_id()
								.equals(mEntities.get(j).getCargo_id())) {
							mEntities.set(j, mBufferEntities
									.get(i));
							break;
						}
					}
				}
			}
			// A new adapter is built rather than notified, because mEntities may have been
			// replaced by another list object.
			mAdapter = new CargoAdapter(this, mEntities);
			mlv_cargo_all.setAdapter(mAdapter);
			mll_cargo_all.setVisibility(View.GONE);
			new Thread(new CargoHeadCacheTask(this)).start();
			new Thread(new CargoAllSaver(this)).start();
			// The "update" broadcast on the maincast action is sent only the first time any load
			// completes.
			if (canUpdate) {
				canUpdate = false;
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.maincast");
				intent.putExtra("action_type", "update");
				sendBroadcast(intent);
			}
			break;
		// Load failure: hides the loading box and shows a toast. The list is left as it was.
		case 1:
			mll_cargo_all.setVisibility(View.GONE);
			AppHelper.showToast(CargoAllActivity.this, "加载数据失败，请检查网络设置");
			break;
		case 2:
			// Opens the report dialog with the fetched reporters, then clears isGettingReporter so
			// another fetch can start.
			ShipDialogs.showFakeCargoReport(getParent(), mReporters, msg.arg1, mItemCargo.getIsreport());
			mll_cargo_all.setVisibility(View.GONE);
			isGettingReporter = false;
			break;
		case 3:
			// arg1 0 means success and refreshes the adapter. Any other value only shows the
			// second toast.
			if (msg.arg1 == 0) {
				AppHelper.showToast(CargoAllActivity.this, "举报成功");
				mAdapter.notifyDataSetChanged();
			} else {
				AppHelper.showToast(CargoAllActivity.this, "举报失败");
			}
			break;
		case 4:
			// Only arg1 0, 1 and 4 show a toast, and only 0 refreshes the adapter. Any other value
			// does nothing.
			if (msg.arg1 == 0) {
				mAdapter.notifyDataSetChanged();
				AppHelper.showToast(CargoAllActivity.this, "收藏成功");
			}
			if (msg.arg1 == 1) {
				AppHelper.showToast(CargoAllActivity.this, "收藏失败");
			}
			if (msg.arg1 == 4) {
				AppHelper.showToast(CargoAllActivity.this, "已经收藏过的货盘");
			}
			break;
		case 6:
			// A cargo with public_type "2" opens no chat unless the publisher's is_friend is "2".
			if (mItemCargo.getPublic_type().equals("2")
					&& !mFromUser.getIs_friend().equals("2")) {
				AppHelper.showToast(CargoAllActivity.this, "发布人已隐藏个人信息");
			} else {
				String head_src = null;
				UserEntity m_user = new UserEntity();
				m_user.setSys_id(AppHelper.sysId);
				// Uses headPath when the publisher is a known local user under the current sysId,
				// and cargoHeadPath otherwise. If the query throws, head_src stays null and is
				// stored as null.
				try {
					list = (ArrayList) mDaoUser.queryForMatchingArgs(m_user);
					if (list != null && list.size() > 0) {
						for (Iterator iterator = list.iterator(); iterator
								.hasNext();) {
							UserEntity entity = (UserEntity) iterator.next();
							if (entity.getUser_id().equals(
									mFromUser.getUser_id())) {
								head_src = AppHelper.headPath
										+ mFromUser.getUser_id();
								break;
							}
						}
					}
					if (TextUtils.isEmpty(head_src)) {
						head_src = AppHelper.cargoHeadPath + mFromUser.getUser_id();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				mFromUser.setHead_src(head_src);
				bundle = new Bundle();
				bundle.putSerializable("user_entity", mFromUser);
				intent = new Intent();
				intent.setClass(CargoAllActivity.this, ChatDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
			// Both branches clear enable and hide the loading box, so the next publisher lookup
			// can run.
			enable = true;
			mll_cargo_all.setVisibility(View.GONE);
			break;
		case 7:
			AppHelper.showToast(CargoAllActivity.this, "获取发布人信息失败");
			// The lookup failed, and enable is reset just as on success.
			enable = true;
			mll_cargo_all.setVisibility(View.GONE);
			break;
		case 8:
			// Opens a chat detail screen for the reporter fetched into mReporter.
			bundle = new Bundle();
			bundle.putSerializable("user_entity", mReporter);
			intent = new Intent();
			intent.setClass(CargoAllActivity.this, ChatDetailActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		case 9:
			AppHelper.showToast(CargoAllActivity.this, "获取举报人信息失败");
			break;
		case 10:
			if (msg.arg1 == 0) {
				AppHelper.showToast(CargoAllActivity.this, "取消举报成功");
				mAdapter.notifyDataSetChanged();
			} else {
				AppHelper.showToast(CargoAllActivity.this, "取消举报失败");
			}
			break;
		case 11:
			// Topic is quantity+unit, category2, the first 10 characters of start_date, "+days",
			// then start-end port. For example, 500, "t", X, days 3 and ports P-Q give "500t X
			// <first 10 chars>+3 P-Q". start_date needs at least 10 characters, or substring
			// throws.
			intent = new Intent();
			intent.setClass(getParent(), ChatActivity.class);
			intent.putExtra("type", "ask");
			intent.putExtra("head", mItemCargo.getHead_path());
			intent.putExtra(
					"topic",
					mItemCargo.getQuantity()
							+ mItemCargo.getUnit()
							+ " "
							+ mItemCargo.getCategory2()
							+ " "
							+ mItemCargo.getStart_date().substring(0, 10)
							+ "+" + mItemCargo.getDays() + " "
							+ mItemCargo.getStart_port() + "-"
							+ mItemCargo.getEnd_port());
			intent.putExtra("user_id", mItemCargo.getUser_id());
			intent.putExtra("cargo_id", mItemCargo.getCargo_id());
			intent.putExtra("user_name", mItemCargo.getName());
			intent.putExtra("public_type", mItemCargo.getPublic_type());
			bundle = new Bundle();
			// Unlike case 12, this also attaches the publisher, whose head path always comes from
			// cargoHeadPath.
			mFromUser.setHead_src(AppHelper.cargoHeadPath + mFromUser.getUser_id());
			bundle.putSerializable("user_entity", mFromUser);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			enable = true;
			break;
		case 12:
			// Same chat launch as case 11, but with no publisher bundle attached.
			intent = new Intent();
			intent.setClass(getParent(), ChatActivity.class);
			intent.putExtra("type", "ask");
			intent.putExtra("head", mItemCargo.getHead_path());
			intent.putExtra(
					"topic",
					mItemCargo.getQuantity()
							+ mItemCargo.getUnit()
							+ " "
							+ mItemCargo.getCategory2()
							+ " "
							+ mItemCargo.getStart_date().substring(0, 10)
							+ "+" + mItemCargo.getDays() + " "
							+ mItemCargo.getStart_port() + "-"
							+ mItemCargo.getEnd_port());
			intent.putExtra("user_id", mItemCargo.getUser_id());
			intent.putExtra("cargo_id", mItemCargo.getCargo_id());
			intent.putExtra("user_name", mItemCargo.getName());
			intent.putExtra("public_type", mItemCargo.getPublic_type());
			startActivity(intent);
			enable = true;
			break;
		case 13:
			// Replaces the whole list with the buffer list object itself and starts the refresher
			// and rewriter workers rather than the cache and saver ones used by case 0.
			mEntities = mBufferEntities;
			mAdapter = new CargoAdapter(this, mEntities);
			mlv_cargo_all.setAdapter(mAdapter);
			mll_cargo_all.setVisibility(View.GONE);
			new Thread(new CargoHeadRefresher(this)).start();
			new Thread(new CargoAllRewriter(this)).start();
			if (canUpdate) {
				canUpdate = false;
				intent = new Intent();
				intent.setAction("com.quavavel.haiyunquan.maincast");
				intent.putExtra("action_type", "update");
				sendBroadcast(intent);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * mHandler is created before any loader is started, so finished work always has a handler to
	 * post to. There are three paths. Logged in with an existing config shows the cache and
	 * refreshes it. Logged in with a new config wipes the cache and fetches from null. Logged out
	 * shows the cache and refreshes it.
	 */
	public void initVars() {
		mHandler = new Handler(this);
		mll_cargo_all.setVisibility(View.VISIBLE);
		try {
			mDaoCargoQuery = DatabaseHelper.getDao(this, CargoQueryEntity.class);
			mDaoPicture = DatabaseHelper.getDao(this, PictureEntity.class);
			mDaoUser = DatabaseHelper.getDao(this, UserEntity.class);
			mDaoCargo = DatabaseHelper.getDao(this, CargoEntity.class);
			mDaoConfig = DatabaseHelper.getDao(this, ConfigEntity.class);
			mEntities = new ArrayList<CargoEntity>();

			if (AppHelper.loggedIn) {
				CargoQueryEntity queryEntity = new CargoQueryEntity();
				queryEntity.setUser_id(AppHelper.currentUser.getUser_id());
				ArrayList list = (ArrayList) mDaoCargoQuery
						.queryForMatchingArgs(queryEntity);
				if (!AppHelper.isNewConfig) {
					CargoEntity cargo = new CargoEntity();
					cargo.setType("all");
					mAllEntities = (ArrayList) mDaoCargo
							.queryForMatchingArgs(cargo);
					// drop cargos whose end date has passed by more than 14 hours
					for (int i = 0; i < mAllEntities.size(); i++) {
						long end_time = AppHelper
								.parseMinuteMillis(mAllEntities.get(i)
										.getEnd_date() + " 00:00");
						// 14 * 60 * 60 * 1000 is 50,400,000 ms. end_date is read as midnight of
						// that day.
						if (AppHelper.currentTimeMillis() - end_time > 14 * 60 * 60 * 1000) {
							mDaoCargo.delete(mAllEntities.get(i));
							mAllEntities.remove(i);
							// Steps back so the element that moved into slot i after the removal
							// is not skipped.
							i--;
						}
					}

					if (list != null && list.size() > 0) {
						// Only the first saved query of the current user is used.
						mQueryEntity = (CargoQueryEntity) list.get(0);
						AppHelper.cargoFilter = getQueryCargo(mQueryEntity);
						// Cleared so that cached cargos from any publisher match. Fields left null
						// take no part in the match.
						AppHelper.cargoFilter.setUser_id(null);

						// getQueryCargo stores "" when the stored string was empty. Nulling it
						// here keeps such a field out of the match instead of requiring an empty
						// column.
						if (AppHelper.cargoFilter.getStart_area() != null
								&& AppHelper.cargoFilter.getStart_area().equals("")) {
							AppHelper.cargoFilter.setStart_area(null);
						}
						if (AppHelper.cargoFilter.getEnd_area() != null
								&& AppHelper.cargoFilter.getEnd_area().equals("")) {
							AppHelper.cargoFilter.setEnd_area(null);
						}
						if (AppHelper.cargoFilter.getCargo_type() != null
								&& AppHelper.cargoFilter.getCargo_type().equals("")) {
							AppHelper.cargoFilter.setCargo_type(null);
						}
						if (AppHelper.cargoFilter.getCategory() != null
								&& AppHelper.cargoFilter.getCategory().equals("")) {
							AppHelper.cargoFilter.setCategory(null);
						}
						if (mQualityMin != null && mQualityMin.equals("")) {
							mQualityMin = null;
						}
						if (mQualityMax != null && mQualityMax.equals("")) {
							mQualityMax = null;
						}
						list = (ArrayList) mDaoCargo
								.queryForMatchingArgs(AppHelper.cargoFilter);
						// Bounds are inclusive. A cached quantity that is not a number fails a set
						// bound; each bound in use must parse as an int, or NumberFormatException
						// leaves initVars, since only SQLException is caught.
						if (mQualityMin == null && mQualityMax == null) {
							// With no bounds, the filtered query result is used as is.
							mEntities = list;
						}
						if (mQualityMin == null && mQualityMax != null) {
							mEntities = new ArrayList<CargoEntity>();
							for (Iterator iterator = list.iterator(); iterator
									.hasNext();) {
								CargoEntity cargoEntity = (CargoEntity) iterator
										.next();
								if (CargoListLoader.parseQuantity(cargoEntity.getQuantity()) <= Integer
										.parseInt(mQualityMax)) {
									mEntities.add(cargoEntity);
								}
							}
						}
						if (mQualityMin != null && mQualityMax == null) {
							mEntities = new ArrayList<CargoEntity>();
							for (Iterator iterator = list.iterator(); iterator
									.hasNext();) {
								CargoEntity cargoEntity = (CargoEntity) iterator
										.next();
								if (CargoListLoader.parseQuantity(cargoEntity.getQuantity()) >= Integer
										.parseInt(mQualityMin)) {
									mEntities.add(cargoEntity);
								}
							}
						}
						// With min "100" and max "500", a cargo whose parsed quantity is 300 is
						// kept and one at 600 is dropped.
						if (mQualityMin != null && mQualityMax != null) {
							mEntities = new ArrayList<CargoEntity>();
							for (Iterator iterator = list.iterator(); iterator
									.hasNext();) {
								CargoEntity cargoEntity = (CargoEntity) iterator
										.next();
								if (CargoListLoader.parseQuantity(cargoEntity.getQuantity()) >= Integer
										.parseInt(mQualityMin)
										&& CargoListLoader.parseQuantity(cargoEntity
												.getQuantity()) <= Integer
												.parseInt(mQualityMax)) {
									mEntities.add(cargoEntity);
								}
							}
						}
						// The cached list is shown at once, then getCargos fetches from
						// AppHelper.allCargoTime.
						mAdapter = new CargoAdapter(this, mEntities);
						mlv_cargo_all.setAdapter(mAdapter);
						mlv_cargo_all.setSelection(0);
						mll_cargo_all.setVisibility(View.GONE);
						getCargos(AppHelper.allCargoTime);
					} else {
						// With no saved query, every cached cargo of type "all" is shown.
						CargoEntity cargo2 = new CargoEntity();
						cargo2.setType("all");
						mEntities = (ArrayList) mDaoCargo
								.queryForMatchingArgs(cargo2);
						mAdapter = new CargoAdapter(this, mEntities);
						mlv_cargo_all.setAdapter(mAdapter);
						mlv_cargo_all.setSelection(0);
						mll_cargo_all.setVisibility(View.GONE);
						getCargos(AppHelper.allCargoTime);
					}
				} else {
					// A new config deletes every cached cargo row. Nothing is shown until a load
					// message arrives, so the loading box stays up.
					mDaoCargo.deleteBuilder().delete();
					getCargos(null);
				}
			} else {
				CargoEntity cargo3 = new CargoEntity();
				cargo3.setType("all");
				// mAllEntities is read in a second query, so it is a separate list from mEntities.
				// That lets case 0 remove from each one independently.
				mEntities = (ArrayList) mDaoCargo.queryForMatchingArgs(cargo3);
				mAllEntities = (ArrayList) mDaoCargo.queryForMatchingArgs(cargo3);
				mAdapter = new CargoAdapter(this, mEntities);
				mlv_cargo_all.setAdapter(mAdapter);
				mll_cargo_all.setVisibility(View.GONE);
				getCargos(AppHelper.allCargoTime);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before initVars, and the listeners are attached last, once the adapter
		// may already be set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_all);
		findViews();
		initVars();
		setListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		if (mView == null) {
			mView = view;
			LinearLayout linearLayout = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_all_btn_box);
			linearLayout.setVisibility(View.VISIBLE);
			isBoxVisible = true;
			// When the clicked row is the last one, setSelection moves the list to it.
			if (position == parent.getCount() - 1) {
				mlv_cargo_all.setSelection(position);
			}
		} else if (mView == view) {

			if (!isBoxVisible) {
				LinearLayout linearLayout = (LinearLayout) mView
						.findViewById(R.id.linearLayout_cargo_all_btn_box);
				linearLayout.setVisibility(View.VISIBLE);
				isBoxVisible = true;
				if (position == parent.getCount() - 1) {
					mlv_cargo_all.setSelection(position);
				}
			} else {
				LinearLayout linearLayout = (LinearLayout) mView
						.findViewById(R.id.linearLayout_cargo_all_btn_box);
				linearLayout.setVisibility(View.GONE);
				isBoxVisible = false;
			}
		} else {
			LinearLayout linearLayout = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_all_btn_box);
			linearLayout.setVisibility(View.GONE);
			isBoxVisible = false;
			mView = view;
			linearLayout = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_all_btn_box);
			linearLayout.setVisibility(View.VISIBLE);
			isBoxVisible = true;
			if (position == parent.getCount() - 1) {
				mlv_cargo_all.setSelection(position);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mView != null) {
			LinearLayout linearLayout = (LinearLayout) mView
					.findViewById(R.id.linearLayout_cargo_all_btn_box);
			linearLayout.setVisibility(View.GONE);
			isBoxVisible = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isCreate) {
			if (AppHelper.hasSearchResult) {
				// Shows the search results left in AppHelper.configList, then clears the flag so
				// they are applied only once.
				mEntities = AppHelper.configList;
				mAdapter = new CargoAdapter(CargoAllActivity.this, mEntities);
				mlv_cargo_all.setAdapter(mAdapter);
				AppHelper.hasSearchResult = false;
			}
			// flagG reloads every cached "all" cargo from the database.
			if (AppHelper.flagG) {
				try {
					CargoEntity cargo = new CargoEntity();
					cargo.setType("all");
					mEntities = (ArrayList) mDaoCargo
							.queryForMatchingArgs(cargo);
					mAdapter = new CargoAdapter(CargoAllActivity.this, mEntities);
					mlv_cargo_all.setAdapter(mAdapter);
					AppHelper.flagG = false;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// Any of the four change flags triggers one fetch. All four are then cleared together.
			if (AppHelper.refreshDynamicList || AppHelper.refreshDynamicListOnDelete || AppHelper.reportChanged
					|| AppHelper.cargoFollowChanged) {
				getCargos(AppHelper.allCargoTime);
				AppHelper.refreshDynamicList = false;
				AppHelper.refreshDynamicListOnDelete = false;
				AppHelper.reportChanged = false;
				AppHelper.cargoFollowChanged = false;
			}
		} else {
			isCreate = false;
		}
	}

	/**
	 * Records the first visible row and closes the open box once the selected row leaves the
	 * visible range.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstIndex = firstVisibleItem;
		if (mView != null) {
			// The visible rows run from firstVisibleItem to firstVisibleItem + visibleItemCount -
			// 1. For example, first 5 and count 4 show rows 5 to 8, so a selected row 9 gives 5 +
			// 4 <= 9 and the box closes.
			if (firstVisibleItem > selectedIndex
					|| firstVisibleItem + visibleItemCount <= selectedIndex) {
				LinearLayout linearLayout = (LinearLayout) mView
						.findViewById(R.id.linearLayout_cargo_all_btn_box);
				linearLayout.setVisibility(View.GONE);
				isBoxVisible = false;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.registerAction(this, cargoAllReceiver,
				"com.quavavel.haiyunquan.cargoallcast");
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(cargoAllReceiver);
	}

	public void setListeners() {
		mlv_cargo_all.setOnItemClickListener(this);
		mlv_cargo_all.setOnScrollListener(this);
	}

}
