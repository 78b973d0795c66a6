/*
 * Writes the activity's mEntities into the ship table after deleting its 'my' rows. Nothing
 * happens when the list is null, and an empty list just removes those rows.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.ShipEntity;

import java.sql.SQLException;

class MyShipsRewriter implements Runnable {
	final ShipMyActivity activity;

	MyShipsRewriter(ShipMyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (activity.mEntities != null) {
				activity.mDaoShip.executeRaw("delete from ship where type='my'");
				for (ShipEntity entity : activity.mEntities) {
					activity.mDaoShip.create(entity);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
