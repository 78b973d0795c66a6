/*
 * Handles shipmycast broadcasts for ShipMyActivity according to action_type. A refresh records the
 * current image paths in mMapPaths, then reloads the ship list unless isGettingShip is set. Every
 * other action first parses an index extra; most then set mEntity to that row. From there the
 * receiver opens the group dialog, the detail screen, the follower list or the free-port dialogs,
 * passes a set_status result to the handler, or starts a follower lookup. Worker tasks created
 * here reach the activity through this receiver.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

class ShipMyReceiver extends BroadcastReceiver {
    final ShipMyActivity This;

    ShipMyReceiver(ShipMyActivity shipMyActivity) {
        This = shipMyActivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quavavel.haiyunquan.shipmycast")) {
			//取出传过来的值
			String actionType = intent.getStringExtra("action_type");
			if (actionType.equals("refresh")) {
				if (!This.isGettingShip) {
					This.isGettingShip = true;
					This.mll_ship_my.setVisibility(View.VISIBLE);
					This.mMapPaths = new HashMap<String, String>();
					if (This.mEntities != null) {
						for (ShipEntity entity : This.mEntities) {
                            This.mMapPaths.put(entity.getShip_id(), entity.getImage_path());
                        }
					}
					This.getMyShips(null);
				}
			} else {
				// The index extra is parsed for every non-refresh action, so each of those
				// broadcasts must carry it. For fans_info it indexes mFans rather than mEntities.
				int index = Integer.parseInt(intent.getStringExtra("index"));
				// myEntity is the query template for group rows with this sysId and type my; only
				// the group action uses it.
				ShipGroupEntity myEntity = new ShipGroupEntity();
				myEntity.setSys_id(AppHelper.sysId);
				myEntity.setType("my");

				if (actionType.equals("group")) {
					try {
						//查询我的所有分组，并打开dialog选择分组信息
						This.mGroups = (ArrayList<ShipGroupEntity>) This.mDaoShipGroup.queryForMatchingArgs(myEntity);
					} catch (SQLException e) {
						e.printStackTrace();
						This.mGroups = null;
					}
					This.mEntity = This.mEntities.get(index);
					// A query failure sets mGroups to null, which shows the no-groups toast, while
					// an empty list still opens the dialog.
					if (This.mGroups != null) {
						This.myDialogGroup();

					} else {
                        AppHelper.showToast(This, "暂无分组");
					}
				}
				if (actionType.equals("update")) {
					This.mEntity = This.mEntities.get(index);
					Intent myFleetDetail = new Intent();
					myFleetDetail.setClass(This, MyFleetDetailActivity.class);
					myFleetDetail.putExtra("shipEntity", This.mEntity);
					myFleetDetail.putExtra("type", "update");
	
					This.startActivity(myFleetDetail);
				}
				if (actionType.equals("fans")) {
					This.mEntity = This.mEntities.get(index);
					// Followers are shown only for authed ships. An attcount of "0" shows an empty
					// follower dialog without a network call, and isGettingFans stops parallel
					// fetches.
					if (!This.mEntity.getAuthed().equals("1")) {
						new AlertDialog.Builder(This.getParent()).setTitle("关注人列表").setMessage("您与本船舶的关系未经认证，暂无权限查看关注人列表。请尽快认证该船舶。").setPositiveButton("确定",
								null).show();
					} else if (This.mEntity.getAttcount().equals("0")) {
                        ShipDialogs.showFollowers(This.getParent(), null);
					} else {
						if (!This.isGettingFans) {
							This.mll_ship_my.setVisibility(View.VISIBLE);
							This.isGettingFans = true;
							new Thread(new FansFetchTask(this)).start();
						}
					}
				}
				if (actionType.equals("set")) {
					This.mEntity = This.mEntities.get(index);
					// A free_enable of "0" opens the port dialog to turn free status on; any other
					// value asks for confirmation to turn it off.
					if (This.mEntity.getFree_enable().equals("0")) {
						ShipDialogs.showEmptyPortDialog(This.getParent(), This.mEntity.getShip_id(), This.mEntity.getFree_enable(),
								This.mEntity.getFree_port(), index);
						// 取消设置
					} else {
						new AlertDialog.Builder(This.getParent()).setTitle("取消待揽货").setMessage("您确定要取消待揽货吗？").setPositiveButton("确定", new UnsetFreeClickListener(this)).setNegativeButton("取消", null).create()
								.show();
					}
				}
				if (actionType.equals("set_status")) {
					// A status of "0" means turning on succeeded and carries the port and update
					// time; any other value is handled as turned off.
					if (intent.getStringExtra("status").equals("0")) {
						// 待揽货开启成功
						This.mFreePort = intent.getStringExtra("port");
						This.mUpdateTime = intent.getStringExtra("updateTime");
						This.mHandler.sendEmptyMessage(5);
					} else {
						// 待揽货关闭成功
						This.mHandler.sendEmptyMessage(6);
					}
				}
				if (actionType.equals("fans_info")) {
					// 获取关注人信息
					new Thread(new FanLookupTask(this, index)).start();
				}
			}
		}
	}
}
