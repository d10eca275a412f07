/*
 * Stands in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map.MapStatusUpdate): one change
 * of the map status, made by MapStatusUpdateFactory (a whole new status, a zoom level, or a new centre).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(MapStatus status, LatLng target, Float zoom) {
		this.status = status;
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus apply(MapStatus current) {
		if (status != null) {
			return status;
		}
		return new MapStatus(current.rotate, target != null ? target : current.target,
				zoom != null ? zoom : current.zoom);
	}
}
