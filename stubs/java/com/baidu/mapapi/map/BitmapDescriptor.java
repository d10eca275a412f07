/*
 * Stands in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map.BitmapDescriptor): the image
 * of a marker or overlay, either a drawable resource or a view.
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
