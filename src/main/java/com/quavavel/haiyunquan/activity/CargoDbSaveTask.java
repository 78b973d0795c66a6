/*
 * Replaces the stored "my" cargo rows with the activity's current mEntities by first deleting
 * every row whose type column is "my", then inserting each entity in list order.
 */
package com.quavavel.haiyunquan.activity;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.entity.CargoEntity;

import java.sql.SQLException;

/**
 * 保存货盘列表到本地数据库的任务类
 *
 */
class CargoDbSaveTask implements Runnable {
    final CargoMyActivity activity;

    CargoDbSaveTask(CargoMyActivity cargomyactivity) {
        activity = cargomyactivity;
    }

	@Override
	public void run() {
        try {
            DeleteBuilder deleteBuilder = activity.mDaoCargo
                    .deleteBuilder();
            // The delete runs before the inserts so the table mirrors mEntities instead of
            // stacking new rows on the earlier ones.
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
