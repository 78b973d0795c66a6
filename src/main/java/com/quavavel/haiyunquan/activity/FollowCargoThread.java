/*
 * Follows mItemCargo's cargo on the server, then reports to CargoAllActivity's handler with
 * message 4. In that message, arg1 is 0 for success, 4 for result code 4 and 1 for any other code,
 * and arg2 is the raw code. On success it sets the global follow flags and marks the entry at
 * position as followed, both in memory and in the database.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;

class FollowCargoThread extends Thread {

	final CargoAllActivity activity;
	int position;

	public FollowCargoThread(CargoAllActivity cargoAllActivity, int position) {
		this.activity = cargoAllActivity;
		this.position = position;
	}

	@Override
	public void run() {
		int result = ChartingApi.setCargoFollowOn(activity.mItemCargo.getCargo_id());

		if (result == 0) {
			AppHelper.followChanged = true;

			// ownCargoFollowed is set only when the publisher's id equals AppHelper.sysId.
			if (activity.mItemCargo.getUser_id().equals(AppHelper.sysId)) {
				AppHelper.ownCargoFollowed = true;
			}

			Message message = new Message();
			message.what = 4;
			message.arg1 = 0;
			message.arg2 = result;
			// The server call uses mItemCargo but the local update uses mEntities[position], so
			// both must name the same cargo.
			activity.mEntities.get(position).setIsfollow("1");
			try {
				activity.mDaoCargo.update(activity.mEntities.get(position));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The message is sent after the database update, so the handler sees the saved follow
			// state.
			activity.mHandler.sendMessage(message);

		} else if (result == 4) {
			Message message = new Message();
			message.what = 4;
			message.arg1 = 4;
			message.arg2 = result;
			activity.mHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 4;
			message.arg1 = 1;
			message.arg2 = result;
			activity.mHandler.sendMessage(message);
		}
	}
}
