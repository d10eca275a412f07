/*
 * Stands in for the Baidu map SDK's Marker (com.baidu.mapapi.map.Marker): an icon at a position, made
 * by BaiduMap.addOverlay from MarkerOptions.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private LatLng position;
	private final int zIndex;

	Marker(LatLng position, int zIndex) {
		this.position = position;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public int getZIndex() {
		return zIndex;
	}
}
