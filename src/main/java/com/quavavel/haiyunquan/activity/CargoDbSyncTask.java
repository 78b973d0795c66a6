/*
 * Rewrites the local "my" cargo table from mEntities off the UI thread: rows with type "my" are
 * deleted, then each entity is inserted in order.
 */
package com.quavavel.haiyunquan.activity;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.entity.CargoEntity;

import java.sql.SQLException;

/**
 * 保存货盘列表到本地数据库的任务类
 *
 */
class CargoDbSyncTask implements Runnable {
    final CargoMyActivity activity;

    CargoDbSyncTask(CargoMyActivity cargomyactivity) {
        activity = cargomyactivity;
    }

	@Override
	public void run() {
        try {
            DeleteBuilder deleteBuilder = activity.mDaoCargo
                    .deleteBuilder();
            // Any SQLException is printed and ends the run, so later entities in the loop are not
            // inserted.
            deleteBuilder.where().eq("type", "my");
            deleteBuilder.delete();
            for (CargoEntity arg : activity.mEntities) {
                activity.mDaoCargo.create(arg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
