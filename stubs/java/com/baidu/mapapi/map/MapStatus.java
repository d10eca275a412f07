/*
 * Stands in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map.MapStatus): the map's centre,
 * zoom level and rotation (degrees).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	public final float rotate;
	public final LatLng target;
	public final float zoom;

	MapStatus(float rotate, LatLng target, float zoom) {
		this.rotate = rotate;
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {
		private float rotate;
		private LatLng target;
		private float zoom;

		public Builder(MapStatus status) {
			rotate = status.rotate;
			target = status.target;
			zoom = status.zoom;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(rotate, target, zoom);
		}
	}
}
