/*
 * Fills the one shared popup view for a track marker. Each marker's title holds the index of its
 * point in newTrackData, so the title must parse as an int. Speed, course and time come from that
 * point's strings and are converted with integer division.
 */
package com.quavavel.haiyunquan.activity;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.model.Marker;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.OneShipTrackEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class OneShipTrackInfoWindowAdapter implements InfoWindowAdapter {

	final OneShipTrackActivity activity;

	OneShipTrackInfoWindowAdapter(OneShipTrackActivity activity) {
		this.activity = activity;
	}

	private void fillInfoWindow(Marker marker, View view) {
		view.setVisibility(View.VISIBLE);
		OneShipTrackEntity TrackEntity = activity.newTrackData.get(Integer.parseInt(marker.getTitle()));
		activity.viewHolder = new OneShipTrackViewHolder();
		activity.viewHolder.shipNameView = (TextView) view.findViewById(R.id.textView_shipName_track_window_view);
		activity.viewHolder.speedView = (TextView) view.findViewById(R.id.textView_speed_track_window_view);
		activity.viewHolder.courseView = (TextView) view.findViewById(R.id.textView_course_track_window_view);
		activity.viewHolder.lastTimeView = (TextView) view.findViewById(R.id.textView_lastTime_track_window_view);
		// A null shipName leaves the name text as the previous popup set it; an empty one falls
		// back to shipId.
		if (activity.shipName != null) {
			if (!activity.shipName.equals("")) {
				activity.viewHolder.shipNameView.setText("船名：" + activity.shipName);
			} else {
				activity.viewHolder.shipNameView.setText("船名：" + activity.shipId);
			}
		}
		// Integer division truncates; e.g. speedgroup "5140" shows 10 and "1000" shows 1.
		activity.viewHolder.speedView.setText("船速：" + Integer.parseInt(TrackEntity.speedgroup) / 514 + "节");
		// e.g. coursegroup "27050" shows 270.
		activity.viewHolder.courseView.setText("航向：" + Integer.parseInt(TrackEntity.coursegroup) / 100 + "度");
		activity.viewHolder.lastTimeView.setText("时间：" + AppHelper.formatTimestamp(Integer.parseInt(TrackEntity.time)));

	}

	@Override
	public View getInfoContents(Marker marker) {
		fillInfoWindow(marker, activity.view_window);
		return activity.view_window;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		fillInfoWindow(marker, activity.view_window);
		return activity.view_window;
	}
}
