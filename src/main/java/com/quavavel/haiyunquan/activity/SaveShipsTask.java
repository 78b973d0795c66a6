/*
 * Replaces the collect-type rows of the local ship table with the entries of mEntities, then
 * clears isGettingShip.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.ShipEntity;

import java.sql.SQLException;

/**
 * 保存关注的船舶到本地数据库
 */
class SaveShipsTask implements Runnable {
    final ShipCollectActivity This;

    SaveShipsTask(ShipCollectActivity collectActivity) {
        This = collectActivity;
    }

	@Override
	public void run() {
        try {
            This.mDaoShip.executeRaw("delete from ship where type='collect'");
            // mEntities must be non-null here. A SQLException ends the loop and keeps only the
            // rows inserted before it.
            for (ShipEntity entity : This.mEntities) {
                This.mDaoShip.create(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        This.isGettingShip = false;
    }
}
