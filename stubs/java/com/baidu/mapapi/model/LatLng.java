/*
 * Stands in for the Baidu map SDK's LatLng (com.baidu.mapapi.model.LatLng): one point in the map's
 * coordinates (bd09ll), read by the app through its public latitude and longitude fields.
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
