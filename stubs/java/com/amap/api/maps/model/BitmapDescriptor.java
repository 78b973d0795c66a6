/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model, a map renderer that cannot be had here).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** An icon: just the bitmap it was made from. */
public class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
