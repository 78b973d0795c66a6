/*
 * Asks the server to unfollow the cargo at a given list position, then reports the result with
 * handler message 4, where arg1 is 0 for success and 1 for failure. Result codes 0, 3 and 6 all
 * count as success. Each of them stores the position in mIndex and sets isfollow to "0" on the
 * first local cargo row found with type "all" and this cargo id. Only code 0 also raises
 * AppHelper.cargoFollowChanged.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;

class CargoUnfollowThread extends Thread {
	final CargoCollectActivity activity;
	int position;

	public CargoUnfollowThread(CargoCollectActivity cargoCollectActivity, int index) {
		super();
		this.position = index;
		this.activity = cargoCollectActivity;
	}

	public void run() {
		// The position must still index mEntities when the thread runs. The id is read once,
		// before the network call.
		String cargoId = this.activity.mEntities.get(this.position)
				.getCargo_id();
		int flag = ChartingApi.setCargoFollowOff(cargoId);
		if (flag == 0) {
			// mIndex is written before the message is queued, so the handler can see which row
			// changed.
			this.activity.mIndex = this.position;
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = 0;
			AppHelper.cargoFollowChanged = true;

			CargoEntity cargo = new CargoEntity();
			cargo.setType("all");
			cargo.setCargo_id(cargoId);
			try {
				// The template sets only type "all" and the cargo id as match values, and only the
				// first matching row is updated.
				ArrayList temps = (ArrayList) this.activity.mDaoCargo
						.queryForMatchingArgs(cargo);
				if ((temps != null) && (temps.size() > 0)) {
					((CargoEntity) temps.get(0))
							.setIsfollow("0");
					this.activity.mDaoCargo.update((CargoEntity) temps.get(0));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			this.activity.mHandler.sendMessage(msg);
		} else if ((flag == 3)
				|| (flag == 6)) {
			this.activity.mIndex = this.position;
			CargoEntity cargo = new CargoEntity();
			cargo.setType("all");
			cargo.setCargo_id(cargoId);
			try {
				ArrayList temps = (ArrayList) this.activity.mDaoCargo
						.queryForMatchingArgs(cargo);
				if ((temps != null) && (temps.size() > 0)) {
					((CargoEntity) temps.get(0))
							.setIsfollow("0");
					this.activity.mDaoCargo.update((CargoEntity) temps.get(0));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = 0;
			this.activity.mHandler.sendMessage(msg);
		} else {
			// Any other result code reports failure and leaves mIndex and the local database
			// untouched.
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = 1;
			this.activity.mHandler.sendMessage(msg);
		}
	}
}
