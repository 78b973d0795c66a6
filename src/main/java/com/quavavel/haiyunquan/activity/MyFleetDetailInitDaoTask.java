/*
 * Runnable wrapper so the activity's initDao can run on whatever thread executes it.
 */
package com.quavavel.haiyunquan.activity;

class MyFleetDetailInitDaoTask implements Runnable {

	final MyFleetDetailActivity activity;

	MyFleetDetailInitDaoTask(MyFleetDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.initDao();
	}
}
