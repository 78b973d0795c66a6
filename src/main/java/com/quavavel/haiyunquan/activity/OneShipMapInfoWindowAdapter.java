/*
 * Supplies the marker popup for the single-ship map. It reuses one view, inflated in the
 * constructor and stored on the activity as view_window. Both adapter callbacks refill that same
 * view with the ship name, navigation status and last time from oneShipMapEntity and return it, so
 * the map gets the custom layout whichever callback it uses.
 */
package com.quavavel.haiyunquan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.model.Marker;
import com.quavavel.haiyunquan.R;

class OneShipMapInfoWindowAdapter implements InfoWindowAdapter {

	final OneShipMapActivity activity;

	OneShipMapInfoWindowAdapter(OneShipMapActivity activity) {
		this.activity = activity;
		// Inflated once here; the print listener later draws this same view_window onto the
		// screenshot.
		activity.view_window = LayoutInflater.from(activity.mContext).inflate(R.layout.activity_one_ship_window_view, null);
	}
	private void fillInfoWindow(Marker marker, View view) {
		// A new holder on each call replaces the one the activity held before.
		activity.viewHolder = new OneShipMapViewHolder();
		activity.viewHolder.shipNameView = (TextView) view.findViewById(R.id.textView_shipName_one_ship_window);
		activity.viewHolder.navStatusView = (TextView) view.findViewById(R.id.textView_navStatus_one_ship_window);
		activity.viewHolder.lastTimeView = (TextView) view.findViewById(R.id.textView_lastTime_one_ship_window);
		activity.viewHolder.shipNameView.setText(activity.shipName);
		activity.viewHolder.navStatusView.setText("航行状态：" + OneShipMapActivity.getNaviStatus(activity.oneShipMapEntity.getM_usNavStat()));
		activity.viewHolder.lastTimeView.setText("时间：" + OneShipMapActivity.UTCTimeToString(activity.oneShipMapEntity.getM_lastTime()));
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
