/*
 * Stands in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map.UiSettings): which gestures the
 * map accepts.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

	/**
	 * Stored only; the SDK's UiSettings also reads these back through getters.
	 */
	private boolean scrollGesturesEnabled = true;
	private boolean overlookingGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
