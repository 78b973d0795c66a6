/*
 * Looks up the user at position index of mReporters through findUserBySysAndId, passing null as
 * the second key, and stores the result in mReporter. It then sends 8 when a user is found and 9
 * when none is.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.findUserBySysAndId;

class ReporterLoader implements Runnable {
	private final int index;
	final CargoAllReceiver holder;

	ReporterLoader(CargoAllReceiver holder, int index) {
		this.holder = holder;
		this.index = index;
	}
	
	@Override
	public void run() {
		holder.activity.mReporter = findUserBySysAndId(
				holder.activity.mReporters.get(index).getUser_id(), null,
				holder.activity.mDaoUser);
		if (holder.activity.mReporter != null) {
			holder.activity.mHandler.sendEmptyMessage(8);
		} else {
			holder.activity.mHandler.sendEmptyMessage(9);
		}
	}
}
