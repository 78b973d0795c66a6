/*
 * Handles broadcasts from the collected-cargo screen, choosing work by the "action_type" extra and
 * acting on fields of the shared CargoCollectActivity. A "refresh" type reloads the list. Every
 * other type reads "index" as a position and runs its branch only for the cargocollectcast action.
 * The branches start worker tasks or threads, and those report back through the activity's
 * handler. The flags enable, isGettingCargo and isGettingReporter are set before work starts, so a
 * second tap is ignored while a job runs; this receiver never clears isGettingCargo or
 * isGettingReporter.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;

class CargoActionReceiver extends BroadcastReceiver {

	final CargoCollectActivity activity;

	CargoActionReceiver(CargoCollectActivity cargoCollectActivity) {
		this.activity = cargoCollectActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("action_type");

		// The broadcast must carry an action_type extra, because it is compared directly.
		if (type.equals("refresh")) {
			// Only one reload may run at a time. The flag is set before the request and left for
			// other code to clear.
			if (!activity.isGettingCargo) {
				activity.isGettingCargo = true;

				activity.mll_cargo_collect.setVisibility(View.VISIBLE);
				activity.firstIndex = 0;
				// 重新获取收藏的货源
				activity.getCollectCargos(null);
			}
		} else {
			// The index extra is a decimal string; a missing or non-numeric value makes parseInt
			// throw.
			int pos = Integer.parseInt(intent.getStringExtra("index"));
			// The worker tasks started below read mItemCargo when they run, and the next broadcast
			// overwrites it. For report_info pos is a row of the reporters dialog.
			if (!type.equals("report_info")) {
				activity.mItemCargo = activity.mEntities.get(pos);
			}

			String action_name = intent.getAction();
			// For any other action, only mItemCargo is updated and no branch runs.
			if (action_name.equals("com.quavavel.haiyunquan.cargocollectcast")) {
				// 头像信息
				if (type.equals("head")) {
					if (activity.enable) {
						activity.enable = false;

						activity.mll_cargo_collect.setVisibility(View.VISIBLE);
						// Public type "2" hides the publisher. No worker starts, so the loading
						// view is hidden again and enable is restored right away.
						if (activity.mItemCargo.getPublic_type().equals("2")) {
							AppHelper.showToast(activity, "发布人信息已隐藏");
							activity.mll_cargo_collect.setVisibility(View.GONE);
							activity.enable = true;
						} else {
							String user_id = activity.mEntities.get(pos)
									.getUser_id();
							new Thread(new FromUserLoader2(this, user_id)).start();
						}
					}
				}

				// 询价
				if (type.equals("ask")) {
					if (activity.enable) {
						activity.enable = false;

						// Asking about cargo published under the current sysId is refused, and
						// enable is restored.
						if (activity.mItemCargo.getUser_id().equals(
								AppHelper.sysId)) {
							AppHelper.showToast(activity, "自己的货盘");
							activity.enable = true;
						} else {
							try {
								// The ask is recorded on the server in the background, while the
								// publisher is looked up synchronously in the local database.
								// Message 11 means mFromUser holds the match; 12 means no row
								// matched.
								new Thread(new CargoVisitTask(this))
										.start();

								ArrayList<UserEntity> list;
								UserEntity entity = new UserEntity();
								entity.setUser_id(activity.mItemCargo
										.getUser_id());
								entity.setSys_id(AppHelper.sysId);

								// Both user_id and sys_id must match, so a publisher stored under
								// another sysId is not found.
								list = (ArrayList<UserEntity>) activity.mDaoUser
										.queryForMatchingArgs(entity);
								if (list != null && list.size() > 0) {
									activity.mFromUser = list.get(0);
									activity.mHandler.sendEmptyMessage(11);
								} else { // 无此发布人
									activity.mHandler.sendEmptyMessage(12);
								}

							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				}

				// 取消收藏
				if (type.equals("collect")) {
					ShipDialogs.showCancelCollectDialog(activity.getParent(),
							pos);
				}

				// 获取举报人列表
				if (type.equals("report")) {
					if (!activity.isGettingReporter) {
						activity.isGettingReporter = true;

						activity.mll_cargo_collect.setVisibility(View.VISIBLE);
						new CargoReporterThread(activity, pos).start();
					}
				}

				// 举报或取消举报
				if (type.equals("report_action")) {
					// A user may not report cargo with their own user id. With config authed "0",
					// reporting is also refused; otherwise ReportToggler reports or withdraws,
					// depending on mItemCargo.
					if (AppHelper.currentUser.getUser_id().equals(
							activity.mEntities.get(pos).getUser_id())) {
						AppHelper.showToast(activity.getParent(),
								"无法举报自己的货盘");
					} else {
						// 已认证用户才能举报
						if (AppHelper.config.getAuthed().equals("0")) {
							AppHelper
									.showToast(activity.getParent(), "只有认证用户才可以举报货盘");
						} else {
							// 举报此货源
							new Thread(new ReportToggler(this)).start();
						}
					}
				}

				// 删除收藏
				if (type.equals("delete_collect")) {
					// 取消关注
					new CargoUnfollowThread(activity, pos).start();
				}

				// 举报人详情
				if (type.equals("report_info")) {
					// Here pos indexes mReporters; mItemCargo keeps the cargo of the dialog.
					new Thread(new ReporterLoader2(this, pos)).start();
				}
			}
		}
	}
}
