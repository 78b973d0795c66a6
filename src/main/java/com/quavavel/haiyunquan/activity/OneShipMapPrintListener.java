/*
 * Builds a picture to share from a map screenshot. It paints the marker popup view onto the
 * screenshot above the ship's screen position, then hands the result to shareShip.
 */
package com.quavavel.haiyunquan.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.AMap.onMapPrintScreenListener;
import com.amap.api.maps.model.LatLng;
import com.quavavel.haiyunquan.util.AppHelper;

class OneShipMapPrintListener implements onMapPrintScreenListener {

	final OneShipMapActivity activity;

	OneShipMapPrintListener(OneShipMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapPrint(Drawable drawable) {
		// Nothing is shared if either the screenshot or the ship data is missing.
		if(drawable==null||activity.oneShipMapEntity==null){
			return;
		}
		Point p = activity.oneAMap.getProjection().toScreenLocation(new LatLng(activity.oneShipMapEntity.getM_nLat(), activity.oneShipMapEntity.getM_nLon()));
		activity.view_window.setDrawingCacheEnabled(true);
		activity.view_window.buildDrawingCache();
		Bitmap bitmap = activity.view_window.getDrawingCache();
		Bitmap bmpSB = AppHelper.drawableToBitmap(drawable);
		Canvas canvas = new Canvas(bmpSB);
		// Centres the popup on the ship's x and lifts it by its own height plus the height of
		// activity.bitmap; e.g. a 200x80 popup at point (500, 600) with a 40-high activity.bitmap
		// is drawn at (400, 480).
		canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2, p.y - bitmap.getHeight() - activity.bitmap.getHeight(), new Paint());
		activity.shareShip(bmpSB);
	}
}
