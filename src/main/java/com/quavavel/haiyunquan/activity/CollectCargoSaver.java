/*
 * Replaces the locally stored "collect" cargo rows with the activity's current mEntities. Every
 * row whose type column is "collect" is deleted, and then one row is created per entity. An SQL
 * failure is printed and stops the remaining inserts.
 */
package com.quavavel.haiyunquan.activity;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.entity.CargoEntity;

import java.sql.SQLException;
import java.util.ArrayList;

class CollectCargoSaver implements Runnable {
	final CargoCollectActivity activity;

	CollectCargoSaver(CargoCollectActivity colletFragment) {
		this.activity = colletFragment;
	}

	public void run() {
		try {
			DeleteBuilder db = this.activity.mDaoCargo.deleteBuilder();
			db.where().eq("type", "collect");
			db.delete();
			for (CargoEntity ce : this.activity.mEntities) {
				this.activity.mDaoCargo.create(ce);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
