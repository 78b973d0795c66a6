/*
 * Handles the track load result. The progress bar is always hidden; then what 0 centres and zooms
 * the map on the track bounds and draws the track, and any other value shows a no-track-points
 * toast.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.map.TrackBounds;
import com.quavavel.haiyunquan.util.AppHelper;

class OneShipTrackHandler extends Handler {

	final OneShipTrackActivity activity;

	OneShipTrackHandler(OneShipTrackActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.pgb.setVisibility(View.GONE);
		if (msg.what == 0) {
			TrackBounds trackBounds = activity.getTrackBounds();
			activity.LatLngcenter=trackBounds.getCenter();
			// The zoom level is rounded to the nearest int; e.g. 11.6 gives 12.
			activity.zoom=(int) Math.round(activity.getBoundsZoomLevel(trackBounds));
			activity.showTrack();
		} else {
			AppHelper.showToast(activity.mContext, "此船没有轨迹点");
		}
	}

}
