/*
 * Stand-in for the AMap SDK (com.amap.api.maps, a map renderer that cannot be had here).
 * It draws nothing; it keeps what the app hands it so the app's own code runs and tests can read it.
 */
package com.amap.api.maps;

/** Takes the switches; there are no controls or gestures to switch. */
public class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}
}
