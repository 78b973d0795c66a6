/*
 * Stand-in for the AMap SDK (com.amap.api.maps, a map renderer that cannot be had here).
 * It draws nothing; it keeps what the app hands it so the app's own code runs and tests can read it.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A camera change: a target with a zoom, or bounds to fit on the nominal screen. */
public class CameraUpdate {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 19;

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	CameraPosition apply(CameraPosition old) {
		if (bounds == null) {
			return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		}
		double dLat = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
		double dLon = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
		double fit = Math.min(Projection.WIDTH / Projection.pixelsPerDegree(0) / Math.max(dLon, 1e-9),
				Projection.HEIGHT / Projection.pixelsPerDegree(0) / Math.max(dLat, 1e-9));
		float z = (float) Math.floor(Math.log(fit) / Math.log(2));
		return new CameraPosition(bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)));
	}
}
