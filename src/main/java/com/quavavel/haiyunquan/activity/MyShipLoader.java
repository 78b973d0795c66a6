/*
 * Reloads the user's ship groups and ships from the server. Groups returned by ChartingApi are
 * tagged "my" and replace the 'my' rows of the ship_group table. getMyShips then runs with the
 * given query: a non-empty result is handed over through mBufferEntities, and the handler gets 0
 * for a non-empty query or 13 for an empty one. A null ship result sends 1, and isGettingShip is
 * cleared at the end in every case.
 */
package com.quavavel.haiyunquan.activity;

import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;

class MyShipLoader implements Runnable {
	private final String shipQuery;
	final ShipMyActivity activity;

	MyShipLoader(ShipMyActivity activity, String shipQuery) {
		this.activity = activity;
		this.shipQuery = shipQuery;
	}
	
	@Override
	public void run() {
		ArrayList<ShipGroupEntity> neShipGroupEntitieswGroups = ChartingApi.getShipGroups();
		if (neShipGroupEntitieswGroups != null) {
			for(ShipGroupEntity sg : neShipGroupEntitieswGroups){
				// Groups are tagged before insertion so that the delete by type on the next load
				// removes them.
				sg.setType("my");
			}
			try {
				activity.mDaoShipGroup.executeRaw("delete from ship_group where type='my'");
				// An empty group list still clears the old 'my' rows and inserts nothing.
				if (neShipGroupEntitieswGroups.size() > 0) {
					for (ShipGroupEntity entity : neShipGroupEntitieswGroups) {
						activity.mDaoShipGroup.create(entity);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		activity.mNewShips = ChartingApi.getMyShips(shipQuery,
				activity.mDaoConfig);
		if (activity.mNewShips != null) {
			if (activity.mNewShips.size() > 0) {
				// mEntities is only created here and never filled; the new ships reach the
				// activity through mBufferEntities.
				if (activity.mEntities == null) {
					activity.mEntities = new ArrayList<ShipEntity>();
				}
				activity.mBufferEntities = activity.mNewShips;
				if (!TextUtils.isEmpty(shipQuery)) {
					activity.mHandler.sendEmptyMessage(0);
				}else{
					activity.mHandler.sendEmptyMessage(13);
				}

			} else {
				if (!TextUtils.isEmpty(shipQuery)) {
					activity.mHandler.sendEmptyMessage(0);
				}else{
					activity.mHandler.sendEmptyMessage(13);
				}
			}
		} else {
			activity.mHandler.sendEmptyMessage(1);
		}
		activity.isGettingShip = false;
	}
}
