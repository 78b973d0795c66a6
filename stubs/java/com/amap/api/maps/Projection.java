/*
 * Stand-in for the AMap SDK (com.amap.api.maps, a map renderer that cannot be had here).
 * It draws nothing; it keeps what the app hands it so the app's own code runs and tests can read it.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A plain linear mapping on a nominal 480x800 screen: the camera target sits at the centre and a
 * degree spans 256 * 2^zoom / 360 pixels on both axes (north is up).
 */
public class Projection {
	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	private final CameraPosition camera;

	Projection(CameraPosition camera) {
		this.camera = camera;
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		double scale = pixelsPerDegree(camera.zoom);
		int x = (int) Math.round(WIDTH / 2 + (latLng.longitude - camera.target.longitude) * scale);
		int y = (int) Math.round(HEIGHT / 2 - (latLng.latitude - camera.target.latitude) * scale);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = pixelsPerDegree(camera.zoom);
		return new LatLng(camera.target.latitude - (point.y - HEIGHT / 2) / scale,
				camera.target.longitude + (point.x - WIDTH / 2) / scale);
	}
}
