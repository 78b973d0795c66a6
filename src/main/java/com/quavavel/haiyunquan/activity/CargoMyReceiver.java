/*
 * Handles broadcasts for the my-cargo screen, dispatching on the action_type extra. "refresh" sets
 * firstIndex to 0 and calls getCargos(null). Other types need the cargomycast action and an index
 * extra, and they confirm a delete, start a reporter or inquirer fetch, open an inquiry chat, or
 * look up a reporter.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavavel.haiyunquan.entity.UserEntity;

/**
 * 我的货盘模块自定义的广播接收器
 *
 */
class CargoMyReceiver extends BroadcastReceiver {
    final CargoMyActivity activity;

	CargoMyReceiver(CargoMyActivity cargomyactivity) {
        activity = cargomyactivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// 接收广播动作类型
		String aType = intent.getStringExtra("action_type");
		if (aType.equals("refresh")) {
			// CargoRefreshTask clears this flag at the end of its run, so a refresh that arrives
			// during a fetch is dropped.
			if (activity.isGettingCargo) {
				return;
			} else {
				activity.isGettingCargo = true;
				activity.mll_cargo_my.setVisibility(View.VISIBLE);
                activity.firstIndex = 0;
                activity.getCargos(null);
			}
		} else {
			// The index is parsed before the action check, so every non-refresh broadcast must
			// carry a numeric index extra.
			int index = Integer.parseInt(intent.getStringExtra("index"));
			// 只处理我的货盘广播
			if (intent.getAction().equals("com.quavavel.haiyunquan.cargomycast")) {
				// 删除
				if (aType.equals("delete")) {

					// The dialog is built on the parent activity's context, and only its positive
					// button acts, through DeleteConfirmListener.
					AlertDialog alertDialog = new AlertDialog.Builder(
                            activity.getParent())
							.setTitle("删除货盘")
							.setMessage("确定删除该货盘吗？")
							.setPositiveButton("确定",
                                    new DeleteConfirmListener(this, index))
							.setNegativeButton("取消", null).create();
					alertDialog.show();
				}
				// 抄送用户
				if (aType.equals("report")) {

					if (activity.isGettingReporter) {
						return;
					} else {
						activity.isGettingReporter = true;
						activity.mll_cargo_my.setVisibility(View.VISIBLE);
						// CargoReporterListThread parses the same index text itself and posts
						// message 2 once mReporters is filled.
						CargoReporterListThread cargoreporterlistthread = new CargoReporterListThread(
                                activity, intent.getStringExtra("index"));
						cargoreporterlistthread.start();
					}
				}
				// 获取询盘信息
				if (aType.equals("ask")) {

					if (activity.isGettingAsk) {
						return;
					} else {
						activity.isGettingAsk = true;
						activity.mll_cargo_my.setVisibility(View.VISIBLE);
                        // The cargo is kept here so that a later ask_chat broadcast, whose index
                        // points into mAskerInfos, can build its chat from it.
                        activity.mAskCargo = activity.mEntities.get(index);
						AskerLoadThread askerloadthread = new AskerLoadThread(
                                activity, intent.getStringExtra("index"));
						askerloadthread.start();
					}
				}
				// 询盘对话
				if (aType.equals("ask_chat")) {

					// Here index is a row of the askers dialog (mAskerInfos). mAskCargo must already
					// have been set by an earlier ask broadcast.
					Intent intent1 = new Intent();
					intent1.setClass(activity, ChatActivity.class);
					intent1.putExtra("type", "ask");
					intent1.putExtra("public_type",
                            (activity.mAskCargo).getPublic_type());
					intent1.putExtra("head",
                            (activity.mAskCargo).getHead_path());
					// substring(5, 10) takes the five characters from index 5 onward, so the start
					// date must be at least 10 characters long.
					intent1.putExtra("topic",
							(new StringBuilder("询盘:"))
							.append((activity.mAskCargo)
									.getCategory2())
							.append((activity.mAskCargo)
									.getQuantity())
							.append((activity.mAskCargo)
									.getUnit())
							.append("  ")
							.append((activity.mAskCargo)
									.getStart_port())
							.append("-")
							.append((activity.mAskCargo)
									.getEnd_port())
							.append("  ")
							.append((activity.mAskCargo)
									.getStart_date().substring(5, 10))
							.append("+")
							.append((activity.mAskCargo)
									.getDays()).toString());
					intent1.putExtra("user_id", activity.mAskerInfos
							.get(index).getUser_id());
					intent1.putExtra("cargo_id", (activity.mAskCargo)
							.getCargo_id());
					intent1.putExtra("user_name", activity.mAskerInfos
							.get(index).getName());
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("user_entity",
                            activity.mAskerInfos.get(index));
					intent1.putExtra("bundle", bundle1);
					activity.startActivity(intent1);
				}
				if (aType.equals("report_info")) {

					// The lookup runs off the receiving thread because it passes mDaoUser to
					// AppHelper; ReporterInfoTask answers with message 5 or 6.
					new Thread(new ReporterInfoTask(this, index)).start();
				}

			}

		}
	}
}
