/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model, a map renderer that cannot be had here).
 */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

/** A marker kept by the map. Showing its info window asks the map's info-window adapter for the view. */
public class Marker {
	private final AMap map;
	private final MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		if (map.getInfoWindowAdapter() != null) {
			// The map lays out the window's view to draw it above the marker.
			View window = map.getInfoWindowAdapter().getInfoWindow(this);
			if (window != null) {
				window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			}
		}
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}
}
