/*
 * Loads cargo for CargoAllActivity on a worker thread and merges it into the activity's lists.
 * Each cargo that is not deleted replaces or joins mAllEntities by cargo_id, then goes through the
 * global AppHelper.cargoFilter into a fresh mBufferEntities. For deleted cargo, the positions in
 * mAllEntities are recorded only when a keyword is given. The handler gets message 0 (keyword
 * given) or 13 (no keyword), or message 1 when the fetch returns null, and isGettingCargo is then
 * cleared.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

class CargoListLoader implements Runnable {

	final CargoAllActivity activity;
	private final String keyword;

	CargoListLoader(CargoAllActivity cargoAllActivity, String keyword) {
		this.activity = cargoAllActivity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.mUpdateCargos = ChartingApi.getAllCargo(keyword,
				activity.mDaoConfig);

		if (activity.mUpdateCargos != null) {
			if (activity.mUpdateCargos.size() > 0) {
				// 添加入列表中
				if (activity.mEntities == null)
					activity.mEntities = new ArrayList<CargoEntity>();

				if (activity.mAllEntities == null)
					activity.mAllEntities = new ArrayList<CargoEntity>();

				// A new list is made on each non-empty load, so it holds only the matches from
				// this batch.
				activity.mBufferEntities = new ArrayList<CargoEntity>();
				// A cargo already in mAllEntities is replaced there and, like a new one, still goes
				// through the filter into mBufferEntities, so the shown list gets the change too.
				for (CargoEntity o : activity.mUpdateCargos) {
					// 未删除的货源
					if (o.getIsdelete().equals("0")) {
						// 1.已在列表中则替换，否则加入列表
						if (activity.mAllEntities != null) {
							// This is a linear search by cargo_id. With 3 stored entries and no
							// match, i ends at 3 and the cargo is appended.
							int i = 0;
							for (; i < activity.mAllEntities.size(); i++) {
								if (o.getCargo_id().equals(
										activity.mAllEntities.get(i)
												.getCargo_id())) {
									activity.mAllEntities.set(i, o);
									break;
								}
							}
							if (i == activity.mAllEntities.size()) {
								activity.mAllEntities.add(o);
							}
						}

						// 2.过滤货源
						if (AppHelper.cargoFilter != null) {
							// 货物类别
							if (!TextUtils
									.isEmpty(AppHelper.cargoFilter
											.getCategory())
									&& !AppHelper.cargoFilter.getCategory()
											.equals(o.getCategory())) {
								continue;
							}

							// 货物二级类别
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getCategory2())
									&& !AppHelper.cargoFilter.getCategory2()
											.equals(o.getCategory2())) {
								continue;
							}

							// 货物类型
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getCargo_type())
									&& !AppHelper.cargoFilter.getCargo_type()
											.equals(o.getCargo_type())) {
								continue;
							}

							// 起点区域
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getStart_area())
									&& !AppHelper.cargoFilter.getStart_area()
											.equals(o.getStart_area())) {
								continue;
							}

							// 起点港口
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getStart_port())
									&& !AppHelper.cargoFilter.getStart_port()
											.equals(o.getStart_port())) {
								continue;
							}

							// 终点区域
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getEnd_area())
									&& !AppHelper.cargoFilter.getEnd_area()
											.equals(o.getEnd_area())) {
								continue;
							}

							// 终点港口
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getEnd_port())
									&& !AppHelper.cargoFilter.getEnd_port()
											.equals(o.getEnd_port())) {
								continue;
							}

							// 最小货量
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getQuantity_min())
									&& !(parseQuantity(o.getQuantity()) >= parseQuantity(
											AppHelper.cargoFilter
													.getQuantity_min()))) {
								// Quantities are compared as numbers, so a filter minimum of "100"
								// drops a cargo with "80". A quantity that is not a number fails
								// a set quantity filter.
								continue;
							}

							// 最大货量
							if (!TextUtils.isEmpty(AppHelper.cargoFilter
									.getQuantity_max())
									&& !(parseQuantity(o.getQuantity()) <= parseQuantity(
											AppHelper.cargoFilter
													.getQuantity_max()))) {
								// A filter maximum that is not a number gives NaN, and any
								// comparison with NaN is false, so every cargo is dropped; a
								// non-numeric minimum does the same.
								continue;
							}

							activity.mBufferEntities.add(o);
						} else {
							activity.mBufferEntities.add(o);
						}

					} else {
						// 已删除：记录其在列表中的索引
						if (!TextUtils.isEmpty(keyword)) {
							// The deleted cargo stays in mAllEntities. Only its index is appended
							// to mCargoAllIndexs, which is created on first use.
							for (int j = 0; j < activity.mAllEntities.size(); j++) {
								if (o.getCargo_id().equals(
										activity.mAllEntities.get(j)
												.getCargo_id())) {
									if (activity.mCargoAllIndexs == null)
										activity.mCargoAllIndexs = new ArrayList<Integer>();

									activity.mCargoAllIndexs.add(j);
									break;
								}
							}
						}
					}
				}

				// The keyword alone chooses the message, whether or not anything passed the
				// filter.
				if (!TextUtils.isEmpty(keyword)) {
					activity.mHandler.sendEmptyMessage(0);
				} else {
					activity.mHandler.sendEmptyMessage(13);
				}
			} else {
				// An empty result sends the same messages as a non-empty one, and mBufferEntities
				// is left as it was.
				if (!TextUtils.isEmpty(keyword)) {
					activity.mHandler.sendEmptyMessage(0);
				} else {
					activity.mHandler.sendEmptyMessage(13);
				}
			}
		} else {
			// A null result from getAllCargo is reported as message 1, and the lists are left
			// untouched.
			Message msg = new Message();
			msg.what = 1;
			activity.mHandler.sendMessage(msg);
		}
		// The flag is cleared only after the message is sent, so the handler may run while it is
		// still true.
		activity.isGettingCargo = false;
	}

	/**
	 * Returns NaN for text that is not a number, so the filter comparisons above fail. A null
	 * string is not caught.
	 */
	static double parseQuantity(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

}
