/*
 * Shows the user's collected ships in a list. Cached rows of type "collect" for the current sysId
 * are read from the local database first, then a background load is started. Results come back as
 * Handler messages, and each what code picks an action: refresh the list and start the save and
 * image-sync threads, show the owners dialog, open a chat, or report a cancel-collect result.
 * Tapping a row toggles that row's button box, with at most one box open, tracked by mView,
 * isBoxVisible and selectedIndex. onResume applies changes flagged by ShipMySelectActivity through
 * its static fields.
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
import com.quavavel.haiyunquan.adapter.ShipCollectAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.entity.ShipUserEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ShipCollectActivity extends Activity implements Handler.Callback, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Read by message 0 and made the displayed list, so it must be filled before that message is
     * sent.
     */
    ArrayList<ShipEntity> mNewShips;
    /**
     * Created in initVars with this activity as callback, so posted messages run handleMessage on
     * the thread that built it, the UI thread.
     */
    Handler mHandler;
    LinearLayout mll_loading;
    private ListView mlv_collect;
    private ShipCollectAdapter mAdapter;
    /**
     * True while the button box inside mView is shown; onItemClick reads it to decide between
     * opening and closing.
     */
    private boolean isBoxVisible = false;
    Dao mDaoShip;
    Dao mDaoShipGroup;
    private GifView mgv_loading;
    /**
     * Adapter position of the last tapped row, compared in onScroll with the visible range.
     */
    private int selectedIndex;
    /**
     * Row view whose button box was last opened; null until the first tap.
     */
    private View mView;
    /**
     * Registered in onStart and unregistered in onStop under the same action string that message 3
     * hands to the owners dialog.
     */
    private BroadcastReceiver shipCollectReceiver = new ShipCollectReceiver(this);
    ArrayList<ShipEntity> mEntities;
    /**
     * Guard so a second ship load is not started while one is running.
     */
    boolean isGettingShip = false;
    boolean isGettingOwner = false;
    public static boolean hasNewCollectCancel = false;
    public static ArrayList collectCancelShipIds;
    // -------Group all owner-----
    ArrayList<ShipUserEntity> mOwners;
    /**
     * mOwners is shown by message 3 and mOwner is passed to ChatDetailActivity by message 4.
     */
    HashMap<String, String> mMapPaths;
    UserEntity mOwner;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ship_collect);
        // findViews must run first, because initVars sets the adapter on mlv_collect and
        // getCollctShip shows mll_loading.
        findViews();
        initVars();
        setListeners();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hides the box once the selected row leaves the screen. With selectedIndex 5 and
        // firstVisibleItem 0 showing 5 items, only rows 0 to 4 are visible and 0+5<=5, so the box
        // is hidden. With firstVisibleItem 2, 2+5=7>5, so it stays.
        if (mView != null
                && (firstVisibleItem > selectedIndex || firstVisibleItem + visibleItemCount <= selectedIndex)) {
            ((LinearLayout) mView.findViewById(R.id.linearLayout_ship_collect_btn_box)).setVisibility(View.GONE);
            isBoxVisible = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so broadcasts reach this screen only while it is
        // visible.
        AppHelper.registerAction(this, shipCollectReceiver, "com.quavavel.haiyunquan.shipcollectcast");
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(shipCollectReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the list handed over by ShipMySelectActivity, then clears the flag and the static
        // list so the change is applied once.
        if (ShipMySelectActivity.hasNewSelectCollect) {
            mEntities = ShipMySelectActivity.mShips;
            mAdapter = new ShipCollectAdapter(ShipCollectActivity.this, mEntities);
            mlv_collect.setAdapter(mAdapter);
            ShipMySelectActivity.hasNewSelectCollect = false;
            ShipMySelectActivity.mShips = null;
        }
        // Reloads the collected ships from the database. If the query throws, mEntities keeps its
        // previous value.
        if (ShipMySelectActivity.hasNewShipCollectSelectEmpty) {
            ShipEntity entity4Query = new ShipEntity();
            entity4Query.setSys_id(AppHelper.sysId);
            entity4Query.setType("collect");
            try {
                mEntities = (ArrayList) mDaoShip.queryForMatchingArgs(entity4Query);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mAdapter = new ShipCollectAdapter(this, mEntities);
            mlv_collect.setAdapter(mAdapter);
            ShipMySelectActivity.hasNewShipCollectSelectEmpty = false;
        }

    }

    public void findViews() {
        mlv_collect = (ListView) findViewById(R.id.listView_ship_collect);
        mll_loading = (LinearLayout) findViewById(R.id.layout_ship_collect_loadingbox);
        mgv_loading = (GifView) findViewById(R.id.gifView_ship_collect_loading);
        mlv_collect.setDividerHeight(0);// list中的item之间没有分割线
        mgv_loading.setGifImage(R.drawable.loading);
    }

    public void getCollctShip() {
        // Guard against starting a second load thread. Message 1 resets the flag so a later call
        // can retry.
        if (!isGettingShip) {
            isGettingShip = true;
            mll_loading.setVisibility(View.VISIBLE);
            new Thread(new LoadShipsTask(this)).start();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 0 and 1 answer the ship load, 2 and 3 the owner load, 4 and 5 the user lookup, and
        // 6 a cancel-collect request.
        switch (msg.what) {
            case 0:// 网络获取最新收藏船舶列表成功
                mEntities = mNewShips;
                mAdapter = new ShipCollectAdapter(this, mEntities);
                mlv_collect.setAdapter(mAdapter);
                mll_loading.setVisibility(View.GONE);
                // Saving to the database and syncing images run on their own threads after the new
                // list is already on screen.
                new Thread(new SaveShipsTask(this)).start();
                new Thread(new ShipImageSyncTask(this)).start();
                mll_loading.setVisibility(View.GONE);
                break;
            case 1:// 获取船舶列表失败
                AppHelper.showToast(this, "获取船舶列表失败");
                isGettingShip = false;
                mll_loading.setVisibility(View.GONE);
                break;
            case 2:// 获取所有人列表失败

                AppHelper.showToast(this, "获取所有人列表失败");
                isGettingOwner = false;
                mll_loading.setVisibility(View.GONE);
                break;
            case 3:// 成功获取所有人列表

                // Uses the parent activity as the dialog's context and passes the action string
                // this activity's receiver listens on.
                ShipDialogs.showShipOwners(getParent(), mOwners, "com.quavavel.haiyunquan.shipcollectcast");
                isGettingOwner = false;
                mll_loading.setVisibility(View.GONE);
                break;
            case 4:// 成功获取用户
                Intent i = new Intent();
                i.setClass(this, ChatDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_entity", mOwner);
                i.putExtra("bundle", bundle);
                startActivity(i);
                break;
            case 5:// 获取用户失败
                AppHelper.showToast(this, "获取用户信息失败");
                break;
            case 6:
                // arg1 gives the outcome: 0 is success, 9 is a network failure, and any other
                // value shows a general failure toast.
                switch (msg.arg1) {
                    case 0:
                        AppHelper.showToast(this, "取消收藏成功");
                        // Redraws the rows from the current mEntities, then closes the button box
                        // of the last tapped row.
                        mAdapter.notifyDataSetChanged();
                        LinearLayout cancelCollect = (LinearLayout) mView
                                .findViewById(R.id.linearLayout_ship_collect_btn_box);
                        cancelCollect.setVisibility(View.GONE);
                        break;
                    case 9:
                        AppHelper.showToast(this, "取消收藏失败，请检查网络");
                        break;
                    default:
                        AppHelper.showToast(this, "取消收藏失败");
                        break;
                }

                break;
            default:
                break;
        }

        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }

    public void initVars() {
        mHandler = new Handler(this);
        try {
            // If getDao throws, the DAO fields stay null.
            mDaoShip = DatabaseHelper.getDao(this, ShipEntity.class);
            mDaoShipGroup = DatabaseHelper.getDao(this, ShipGroupEntity.class);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        ShipEntity entity4Query = new ShipEntity();
        entity4Query.setSys_id(AppHelper.sysId);
        entity4Query.setType("collect");
        try {
            // Query by example: matches rows whose sys_id equals AppHelper.sysId and whose type is
            // "collect".
            mEntities = (ArrayList) mDaoShip.queryForMatchingArgs(entity4Query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The adapter is set only when the cache has rows. Otherwise the list stays empty until
        // message 0 arrives.
        if (mEntities != null && mEntities.size() > 0) {
            mAdapter = new ShipCollectAdapter(this, mEntities);
            mlv_collect.setAdapter(mAdapter);

        }
        // Always starts a load after the cached list is shown.
        getCollctShip();
    }

    public void setListeners() {

        mlv_collect.setOnItemClickListener(this);
        mlv_collect.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Saved before branching so onScroll checks the row just tapped.
        selectedIndex = position;
        // 根据view把底部的button的容器显示出来
        if (mView == null) {
            mView = view;
            ((LinearLayout) mView.findViewById(R.id.linearLayout_ship_collect_btn_box)).setVisibility(View.VISIBLE);
            isBoxVisible = true;

            // On the last row the box would open below the screen's edge. With 10 items, position
            // 9 triggers setSelection(9), which scrolls that row to the top.
            if (position == mAdapter.getCount() - 1) {
                mlv_collect.setSelection(position);
            }
        } else if (mView == view) {//点击同的view
            if (!isBoxVisible) {
                ((LinearLayout) mView.findViewById(R.id.linearLayout_ship_collect_btn_box)).setVisibility(View.VISIBLE);
                isBoxVisible = true;
                if (position == mAdapter.getCount() - 1) {
                    mlv_collect.setSelection(position);
                }
            } else {
                ((LinearLayout) mView.findViewById(R.id.linearLayout_ship_collect_btn_box)).setVisibility(View.GONE);
                isBoxVisible = false;
            }
        } else {//点击不同的view
            ((LinearLayout) mView.findViewById(R.id.linearLayout_ship_collect_btn_box)).setVisibility(View.GONE);
            isBoxVisible = false;
            mView = view;
            ((LinearLayout) mView.findViewById(R.id.linearLayout_ship_collect_btn_box)).setVisibility(View.VISIBLE);
            isBoxVisible = true;
            if (position == mAdapter.getCount() - 1) {
                mlv_collect.setSelection(position);
            }
        }

    }

}
