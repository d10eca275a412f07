/*
 * Stands in for the Baidu location SDK's LocationClient (com.baidu.location.LocationClient): fed from
 * Android's LocationManager (the GPS provider when the option opens GPS, else the network provider),
 * so simulated locations drive it. Each fix reaches the registered listeners on the main thread as a
 * BDLocation.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation bdLocation = new BDLocation();
			bdLocation.setLatitude(location.getLatitude());
			bdLocation.setLongitude(location.getLongitude());
			bdLocation.setSpeed(location.getSpeed() * 3.6f);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(bdLocation);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		locationManager.requestLocationUpdates(provider, option.scanSpan, 0, locationListener, Looper.getMainLooper());
		started = true;
	}

	public void stop() {
		locationManager.removeUpdates(locationListener);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
