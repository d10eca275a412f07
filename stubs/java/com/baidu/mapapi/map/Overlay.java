/*
 * Stands in for the Baidu map SDK's Overlay (com.baidu.mapapi.map.Overlay): something added to a
 * BaiduMap; remove() takes it off the map again.
 */
package com.baidu.mapapi.map;

public class Overlay {

	BaiduMap map = null;

	Overlay() {
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
