/*
 * Replaces the collected cargo stored locally: it deletes every cargo row whose type column is
 * "collect", then inserts each entry of mEntities in list order.
 */
package com.quavavel.haiyunquan.activity;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.entity.CargoEntity;

import java.sql.SQLException;

class CollectSaver implements Runnable {

	final CargoCollectActivity activity;

	CollectSaver(CargoCollectActivity cargoCollectActivity) {
		this.activity = cargoCollectActivity;
	}

	@Override
	public void run() {
		try {
			// 清除已保存的收藏货源后重新写入
			DeleteBuilder<CargoEntity, ?> deleteBuilder = activity.mDaoCargo
					.deleteBuilder();
			deleteBuilder.where().eq("type", "collect");
			// The delete comes first so that rows from earlier saves don't remain. If an
			// SQLException occurs, the error is only printed, and the table may be left with old
			// rows gone and only some new rows written.
			deleteBuilder.delete();

			for (CargoEntity e : activity.mEntities) {
				activity.mDaoCargo.create(e);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
