/*
 * Looks up the reporter at position in mReporters, passing null as the second id argument, and
 * stores the result in mReporter. It sends message 8 when found and 9 otherwise.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

class ReporterLoader2 implements Runnable {

	final CargoActionReceiver receiver;
	private final int position;

	ReporterLoader2(CargoActionReceiver cargoActionReceiver, int pos) {
		this.receiver = cargoActionReceiver;
		this.position = pos;
	}

	@Override
	public void run() {
		// position must be valid in mReporters as it stands when this runs, or get throws.
		receiver.activity.mReporter = AppHelper.findUserBySysAndId(
				receiver.activity.mReporters.get(position).getUser_id(), null,
				receiver.activity.mDaoUser);

		if (receiver.activity.mReporter != null) {
			receiver.activity.mHandler.sendEmptyMessage(8);
		} else { // 无此举报人
			receiver.activity.mHandler.sendEmptyMessage(9);
		}
	}
}
