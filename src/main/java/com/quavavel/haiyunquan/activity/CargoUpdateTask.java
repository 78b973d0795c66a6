/*
 * Fetches collected cargo for a keyword and sorts the result into the activity's shared fields,
 * then signals the handler. The signal is message 0 when a keyword was given, 14 when it was
 * empty, and 1 when the fetch returned null. Entries whose isdelete is "0" go into a new
 * mBufferEntities. When a keyword is given, deleted entries instead add their index in mEntities
 * to mCargoIndexs. isGettingCargo is cleared at the end on every path.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

class CargoUpdateTask implements Runnable {
	final CargoCollectActivity activity;

	private final String keyword;

	CargoUpdateTask(CargoCollectActivity colletFragment, String key) {
		this.activity = colletFragment;
		this.keyword = key;
	}

	public void run() {
		this.activity.mUpdateCargos = ChartingApi.getCollectCargo(this.keyword,
				this.activity.mDaoConfig);
		if (this.activity.mUpdateCargos != null) {
			if (this.activity.mUpdateCargos.size() > 0) {
				if (this.activity.mEntities == null) {
					this.activity.mEntities = new ArrayList();
				}

				// mBufferEntities is replaced on each run. mCargoIndexs is created only when null
				// and then appended to, so it keeps indexes added by earlier runs.
				this.activity.mBufferEntities = new ArrayList();
				for (CargoEntity updateCE : this.activity.mUpdateCargos) {
					if (updateCE.getIsdelete().equals("0")) {
						this.activity.mBufferEntities.add(updateCE);
					} else if (!TextUtils.isEmpty(keyword)) {
						// Only the first match is recorded. For example, a deleted cargo whose id
						// sits at mEntities index 2 adds 2, and a deleted cargo not in mEntities
						// adds nothing.
						for (int i = 0; i < this.activity.mEntities.size(); i++) {
							if (updateCE
									.getCargo_id()
									.equals(this.activity.mEntities
											.get(i).getCargo_id())) {
								if (this.activity.mCargoIndexs == null) {
									this.activity.mCargoIndexs = new ArrayList();
								}
								this.activity.mCargoIndexs.add(Integer.valueOf(i));
								break;
							}
						}

					}

				}

				if (!TextUtils.isEmpty(keyword))
					this.activity.mHandler
							.sendEmptyMessage(0);
				else
					this.activity.mHandler.sendEmptyMessage(14);
			} else if (!TextUtils.isEmpty(this.keyword))
				this.activity.mHandler.sendEmptyMessage(0);
			else
				this.activity.mHandler
						.sendEmptyMessage(14);
		} else {
			Message msg = new Message();
			msg.what = 1;
			this.activity.mHandler.sendMessage(msg);
		}
		this.activity.isGettingCargo = false;
	}
}
