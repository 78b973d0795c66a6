package com.quavavel.haiyunquan.map;

import com.amap.api.maps.model.LatLng;

/**
 * The box round a ship's track: the north-east corner (largest latitude and longitude) and the
 * south-west corner (smallest), and its centre.
 */
public class TrackBounds {
	private final LatLng northEast;
	private final LatLng southWest;

	public TrackBounds(LatLng northEast, LatLng southWest) {
		this.northEast = northEast;
		this.southWest = southWest;
	}

	public LatLng getNorthEast() {
		return northEast;
	}

	public LatLng getSouthWest() {
		return southWest;
	}

	public LatLng getCenter() {
		return new LatLng((northEast.latitude + southWest.latitude) / 2,
				(northEast.longitude + southWest.longitude) / 2);
	}
}
