/*
 * Dispatches the list's row actions by the "action_type" extra. Most branches read the row
 * position from the "index" string extra. Network work goes to a new thread running one of the
 * ShipAll task runnables, each of which reports back through mHandler; "info" is handled at once
 * on the receiving thread.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.entity.ShipEntity;

import java.util.ArrayList;

/**
 * Handles the "shipallcast" broadcast of ShipAllActivity: "refresh" reloads from page 1; the row
 * buttons "collect", "info", "owner" and the owner dialog's "owner_info" carry the row index.
 * "free" has no action on this list.
 */
class ShipAllActionReceiver extends BroadcastReceiver {
	final ShipAllActivity activity;

	ShipAllActionReceiver(ShipAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quavavel.haiyunquan.shipallcast")) {
			String actionType = intent.getStringExtra("action_type");
			// hasMore is set true again because ShipAllFetchTask clears it on an empty page, and
			// further pages would otherwise not be asked for.
			if (actionType.equals("refresh")) {
				activity.mPage = 1;
				activity.mIndex = 0;
				activity.hasMore = true;
				activity.mEntities = new ArrayList<ShipEntity>();
				activity.getAllShips(activity.mPage + "");
			}
			if (actionType.equals("collect")) {
				// index arrives as a string extra and is parsed, so a missing or non-numeric value
				// throws NumberFormatException here.
				int index = Integer.parseInt(intent.getStringExtra("index"));
				new Thread(new ShipAllCollectTask(activity, index)).start();
			}
			if (actionType.equals("info")) {
				int index = Integer.parseInt(intent.getStringExtra("index"));
				// No network call is made here: the row's entity is stored in mEntity, and message
				// 8 lets the handler act on it on its own thread.
				activity.mEntity = activity.mEntities.get(index);
				activity.mHandler.sendEmptyMessage(8);
			}
			if (actionType.equals("owner")) {
				int index = Integer.parseInt(intent.getStringExtra("index"));
				// isGettingOwner stops repeated taps from starting a second owner fetch while one
				// is underway. The loading view is shown before the thread starts.
				if (!activity.isGettingOwner) {
					activity.mll_loading.setVisibility(View.VISIBLE);
					activity.isGettingOwner = true;
					new Thread(new ShipAllOwnerTask(activity, index)).start();
				}
			}
			if (actionType.equals("owner_info")) {
				int index = Integer.parseInt(intent.getStringExtra("index"));
				// Here index is a position in mOwners, the list from the last owner fetch, not a
				// row of mEntities.
				new Thread(new ShipAllOwnerInfoTask(activity, index)).start();
			}
		}
	}
}
