/*
 * Handles cargoallcast broadcasts for CargoAllActivity, choosing what to do from the action_type
 * extra. A refresh reloads the cargo list unless a load is already running. Every other action
 * needs AppHelper.loggedIn; without it a show_dialog broadcast goes out instead. The logged-in
 * actions read an index extra and then start worker threads or query the local user table. The
 * enable, isGettingCargo and isGettingReporter flags keep a request from being repeated while one
 * is pending.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;
import java.util.ArrayList;

class CargoAllReceiver extends BroadcastReceiver {
	final CargoAllActivity activity;

	CargoAllReceiver(CargoAllActivity cargoAllActivity) {
		activity = cargoAllActivity;
	}

	public void onReceive(Context context, Intent intent) {
		String actionType = intent.getStringExtra("action_type");
		if (intent.getAction().equals("com.quavavel.haiyunquan.cargoallcast")) {
			if (actionType.equals("refresh")) {
				// isGettingCargo is set and mAllEntities is cleared before getCargos(null) runs,
				// so a second refresh that arrives while the flag is true is dropped.
				if (!activity.isGettingCargo) {
					activity.isGettingCargo = true;
					activity.mAllEntities = null;
					activity.mll_cargo_all.setVisibility(View.VISIBLE);
					activity.getCargos(null);
				}
			} else {
				if (AppHelper.loggedIn) {
					// 获取选中项索引
					int index = Integer.parseInt(intent.getStringExtra("index"));
					// Stored for every action but report_info, whose index is a row of the reporters
					// dialog.
					if (!actionType.equals("report_info")) {
						activity.mItemCargo = activity.mEntities.get(index);
					}
					// enable gates both head and ask: each branch sets it to false first and sets
					// it back to true here only on paths that end without starting a thread.
					if ((actionType.equals("head")) && (activity.enable)) {
						//防止连续加载
						activity.enable = false;
						activity.mll_cargo_all.setVisibility(View.VISIBLE);
						// 线面获取userid,用userid查询用户信息
						String userId = activity.mItemCargo.getUser_id();
						//如果对方选择则显示“隐藏”信息
						if(activity.mItemCargo.getPublic_type().equals("2")) {
							AppHelper.showToast(activity, "发布人信息已隐藏");
							activity.mll_cargo_all.setVisibility(View.GONE);
							//防止连续加载
							activity.enable = true;
						}else{
							// The loader thread gets this receiver and the publisher's user id,
							// and the loading view stays visible while it runs.
							new Thread(new FromUserLoader(this, userId)).start();
						}
					}
					if ((actionType.equals("ask")) && (activity.enable)) {
						activity.enable = false;
						//如果是自己的货盘
						if (activity.mItemCargo.getUser_id().equals(AppHelper.sysId)) {
							AppHelper.showToast(activity, "自己的货盘");
							activity.enable = true;
						} else {
							try {
								// The remove task is started before the local lookup, so both run.
								// The handler gets 11, with mFromUser set, when the user table has
								// a row for this user id and sysId, and 12 otherwise.
								new Thread(new CargoRemoveTask(this)).start();

								UserEntity entity = new UserEntity();
								entity.setUser_id(activity.mItemCargo.getUser_id());
								entity.setSys_id(AppHelper.sysId);
								ArrayList<UserEntity> entityList = (ArrayList<UserEntity>) activity.mDaoUser
										.queryForMatchingArgs(entity);
								if (entityList != null && entityList.size() > 0) {
									activity.mFromUser = entityList.get(0);
									activity.mHandler.sendEmptyMessage(11);
								} else {
									activity.mHandler.sendEmptyMessage(12);
								}
							} catch (SQLException e1) {
								// On a database error neither message is sent and enable is set
								// back to true.
								e1.printStackTrace();
								activity.enable = true;
							}
						}
					}
					// collect has no guard flag, so every collect broadcast starts a new
					// FollowCargoThread.
					if (actionType.equals("collect")) {
						new FollowCargoThread(activity, index).start();
					}
					// isGettingReporter keeps a second report request from starting another loader
					// while the first is still flagged.
					if (actionType.equals("report") && !activity.isGettingReporter) {
						activity.isGettingReporter = true;
						activity.mll_cargo_all.setVisibility(View.VISIBLE);
						// 查询所有举报人
						ReportersLoaderThread reportLoader = new ReportersLoaderThread(activity, index);
						reportLoader.start();
					}
					// 举报
					if (actionType.equals("report_action")) {
	                    // The own-cargo check and the authed check return early with a toast on
	                    // the parent activity, so no report thread starts.
	                    if (AppHelper.currentUser.getUser_id().equals(activity.mEntities.get(index).getUser_id())) {
	                        AppHelper.showToast(activity.getParent(), "无法举报自己的货盘");
							return;
						}
						if (AppHelper.config.getAuthed().equals("0")) {
	                        AppHelper.showToast(activity.getParent(), "只有认证用户才可以举报货盘");
							return;
						}
						new Thread(new CargoReportToggle(this)).start();
					}
					if (actionType.equals("report_info")) {
						// 获取举报人信息
						new Thread(new ReporterLoader(this, index)).start();
					}
				} else {
					// When not logged in, every action except refresh is turned into a show_dialog
					// broadcast on the cargocast action.
					Intent cargoChart = new Intent();
					cargoChart.setAction("com.quavavel.haiyunquan.cargocast");
					cargoChart.putExtra("action_type", "show_dialog");
					activity.sendBroadcast(cargoChart);
				}
			}
		}
	}
}
