/*
 * Runnable that pauses two seconds, deletes the cargo rows typed "all" and then inserts each
 * entity of the activity's mAllEntities, so the table holds exactly the in-memory list.
 */
package com.quavavel.haiyunquan.activity;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.entity.CargoEntity;

import java.sql.SQLException;

class CargoAllSaver implements Runnable {

	final CargoAllActivity activity;

	CargoAllSaver(CargoAllActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			try {
				// If interrupted the wait ends early, the trace is printed, and the delete and
				// insert still happen.
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			DeleteBuilder<CargoEntity, Integer> db = activity.mDaoCargo.deleteBuilder();
			db.where().eq("type", "all");
			db.delete();
			// With a null list the delete has already run, so the table is left without "all"
			// rows.
			if (activity.mAllEntities != null) {
				for (CargoEntity entity : activity.mAllEntities) {
					activity.mDaoCargo.create(entity);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
