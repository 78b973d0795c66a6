package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer that can't be had here): a latitude/longitude pair.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
