/*
 * Holds a step array and a last heart rate; getLatLng returns its argument unchanged and
 * simlateHrAndSteps has an empty body.
 */
package com.smart.sport;

import com.baidu.mapapi.model.LatLng;

public class DataMonitor {

	private static int[] steps = new int[]{1,2,3,4};
	private static int last_hr = 0;
	private LatLng latLng = null;
	
	
	public static void simlateHrAndSteps(){
	}
	
	
	public LatLng getLatLng(LatLng mLatLng){
		LatLng latLng = mLatLng;
		
		return latLng;
	}
	
}
