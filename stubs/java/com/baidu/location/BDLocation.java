/*
 * Stands in for the Baidu location SDK's BDLocation (com.baidu.location.BDLocation): one position fix.
 * The stand-in LocationClient fills it from an Android Location, coordinates unchanged (no bd09ll
 * conversion) and the speed in km/h as the SDK reports it.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private float speed;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** km/h */
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
