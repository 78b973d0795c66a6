/*
 * Finds, off the UI thread, the user behind one entry of mReporters through
 * AppHelper.findUserBySysAndId with the user DAO. It stores the result in mReporter and posts
 * message 5 when it is found or 6 when it is null.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * 获取抄送人信息的任务类
 *
 */
class ReporterInfoTask implements Runnable {
    final CargoMyReceiver receiver;
	private final int position;

	ReporterInfoTask(CargoMyReceiver cargoMyReceiver, int position) {
        receiver = cargoMyReceiver;
		this.position = position;
	}

	@Override
	public void run() {

		receiver.activity.mReporter = AppHelper.findUserBySysAndId(
                receiver.activity.mReporters.get(position).getUser_id(),
                null, receiver.activity.mDaoUser);
		if (receiver.activity.mReporter != null) {
			receiver.activity.mHandler
					.sendEmptyMessage(5);
		} else
			receiver.activity.mHandler
					.sendEmptyMessage(6);
	}

}
