/*
 * Stands in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map.PolylineOptions). The
 * points are copied when the line is added, as the caller may change its list afterwards.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

	private int width;
	private int color;
	private List<LatLng> points;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Polyline(new ArrayList<LatLng>(points));
	}
}
