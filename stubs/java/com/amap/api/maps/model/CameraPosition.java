/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model, a map renderer that cannot be had here).
 */
package com.amap.api.maps.model;

/** Where the camera looks and how far in. */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
