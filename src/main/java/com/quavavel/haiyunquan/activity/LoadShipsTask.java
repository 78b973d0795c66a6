/*
 * Refreshes followed ships on a worker thread. First it replaces the collect-type rows of the
 * local ship_group table with the groups from ChartingApi.getAttentionGroups. Then it fetches the
 * followed ships into mNewShips and posts 0 when a list comes back or 1 on null. isGettingShip is
 * cleared at the end on every path.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 从网络读取关注的分组和船舶，分组存入本地
 */
class LoadShipsTask implements Runnable {
    final ShipCollectActivity This;

    LoadShipsTask(ShipCollectActivity collectActivity) {
        This = collectActivity;
    }

	@Override
	public void run() {
        ArrayList<ShipGroupEntity> groups = ChartingApi.getAttentionGroups();
		// A null group list leaves the stored groups untouched, while an empty list clears them.
		if (groups != null) {
            for (ShipGroupEntity entity : groups) {
                // The type is set before insertion so that these rows match the delete filter on
                // the next refresh.
                entity.setType("collect");
            }

            try {
                This.mDaoShipGroup.executeRaw("delete from ship_group where type='collect'");
                if (groups.size() > 0) {
                    for (ShipGroupEntity groupEntity : groups) {
                        This.mDaoShipGroup.create(groupEntity);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        This.mNewShips = ChartingApi.getAttentionShips((ShipQueryEntiy) null);
        if (This.mNewShips != null) {
            if (This.mNewShips.size() > 0) {
                // mEntities is only created here, not filled; the fetched ships stay in mNewShips.
                if (This.mEntities == null) {
                    This.mEntities = new ArrayList<ShipEntity>();
                }
            }
            This.mHandler.sendEmptyMessage(0);
        } else {
            This.mHandler.sendEmptyMessage(1);
        }
        This.isGettingShip = false;
    }
}
