/*
 * Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location.LocationClientOption):
 * whether to use GPS and the interval between fixes (ms).
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	int scanSpan = 0;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
