/*
 * Fetches the user's cargo list, optionally filtered by keyword. Entries not marked deleted go
 * into a fresh mBufferEntities. For a keyword fetch, deleted entries have their positions in
 * mEntities added to mCargoIndexs. It then sends 0 with a keyword, 7 without one, or 1 on a null
 * fetch, and clears isGettingCargo last.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * 刷新货盘列表的任务类
 *
 */
class CargoRefreshTask implements Runnable {
    final CargoMyActivity activity;
	private final String keyword;

	CargoRefreshTask(CargoMyActivity cargomyactivity, String s) {
        activity = cargomyactivity;
		keyword = s;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {

		activity.mUpdateCargos = ChartingApi.getMyCargo(keyword,
                activity.mDaoConfig);
		if (activity.mUpdateCargos != null) {
			if (activity.mUpdateCargos.size() > 0) {
				if (activity.mEntities == null)
					activity.mEntities = new ArrayList<CargoEntity>();
				activity.mBufferEntities = new ArrayList<CargoEntity>();
				// 更新或者添加
				for (CargoEntity arg : activity.mUpdateCargos) {
					// 如果已经被系统删除，则不在列表中显示
					if (arg.getIsdelete().equals("0"))
						activity.mBufferEntities
								.add(arg);
					else {
						if (!TextUtils.isEmpty(keyword)) {
							// 记录已删除货盘在列表中的位置
							for (int i = 0; i < activity.mEntities
									.size(); i++) {
								if (arg.getCargo_id().equals(
										(activity.mEntities
												.get(i)).getCargo_id())) {
									// The index list is created lazily and is not reset in this
									// task, so positions from earlier keyword fetches stay in it.
									if (activity.mCargoIndexs == null)
										activity.mCargoIndexs = new ArrayList<Integer>();
									activity.mCargoIndexs.add(i);
									break;
								}
							}
						}
					}
				}
				// A non-empty but all-filtered result still sends 0 or 7, just as an empty one
				// does below.
				if (!TextUtils.isEmpty(keyword))
					activity.mHandler.sendEmptyMessage(0);
				else
					activity.mHandler.sendEmptyMessage(7);
			} else {
				if (!TextUtils.isEmpty(keyword))
					activity.mHandler.sendEmptyMessage(0);
				else
					activity.mHandler.sendEmptyMessage(7);
			}
		} else {
			Message msg = new Message();
			msg.what = 1;
			activity.mHandler.sendMessage(msg);
		}
		activity.isGettingCargo = false;
	}
}
