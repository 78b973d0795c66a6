/*
 * Fetches track points for activity.MMSINum into TrackinfoList. It sends what 0 to
 * handler_trackList when at least one point came back, and what 1 for a null or empty result.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class OneShipTrackLoadTask implements Runnable {

	final OneShipTrackActivity activity;

	OneShipTrackLoadTask(OneShipTrackActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.TrackinfoList = ChartingApi.getShipTrack(activity.MMSINum);
		Message msg = new Message();
		if (activity.TrackinfoList != null && activity.TrackinfoList.size() > 0) {
			msg.what = 0;
		} else {
			msg.what = 1;
		}
		activity.handler_trackList.sendMessage(msg);
	}
}
