/*
 * Stands in for the Baidu map SDK's GroundOverlayOptions (com.baidu.mapapi.map.GroundOverlayOptions):
 * an image laid over an area of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlayOptions extends OverlayOptions {

	private boolean visible = true;
	private int width;
	private int height;
	private BitmapDescriptor image;
	private LatLngBounds bounds;
	private float transparency;

	public GroundOverlayOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public GroundOverlayOptions dimensions(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		this.transparency = transparency;
		return this;
	}

	@Override
	Overlay createOverlay() {
		// Every option is dropped and a bare Overlay comes back; the Baidu SDK builds a
		// GroundOverlay from them.
		return new Overlay();
	}
}
