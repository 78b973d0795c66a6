/*
 * Deletes one cargo on the server from a background thread. Only when the call returns 0 does it
 * mirror the removal locally: it raises AppHelper refresh flags, records the entity in
 * AppHelper.deletedCargos, removes its database row and list entry, then posts message 3.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 删除货盘的线程
 *
 */
class CargoDeleteThread extends Thread {
    final CargoMyActivity activity;
	int index;

	public CargoDeleteThread(CargoMyActivity cargomyactivity, int i) {
        activity = cargomyactivity;
		index = i;
	}

	@Override
	public void run() {

		if (ChartingApi.deleteCargo((activity.mEntities
				.get(index)).getCargo_id()) == 0) {
			// 标志需要刷新
			AppHelper.collectCleared = true;
			AppHelper.refreshDynamicListOnDelete = true;
			// 保存删除的货盘列表
			if (AppHelper.deletedCargos == null) {
				AppHelper.deletedCargos = new ArrayList<CargoEntity>();
			}
			AppHelper.deletedCargos.add(
					activity.mEntities.get(index));
			// 数据库删除
			try {
                activity.mDaoCargo
						.delete(activity.mEntities.get(index));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// 刷新列表
            activity.mEntities.remove(index);
			Message msg = new Message();
			msg.what = 3;
            activity.mHandler.sendMessage(msg);
		}
	}
}
