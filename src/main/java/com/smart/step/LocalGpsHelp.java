/*
 * Tracks the device's GPS position and turns each fix into a broadcast signal level. getInstance
 * returns one shared instance. startGps must run first, because it stores the LocationManager that
 * both listeners and stopGps rely on, and then registers a satellite-status listener and requests
 * GPS fixes. The status listener records whether any satellite is used in the current fix. The
 * location listener caches latitude, longitude and speed, then calls getAccuracy, which reads that
 * flag to choose level 1, 2 or 3. Provider enable and disable events are rebroadcast too.
 */
package com.smart.step;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

import java.util.Iterator;

public class LocalGpsHelp {
	private LocationManager locationManager = null;
	/**
	 * Minimum time between GPS updates in milliseconds, passed to requestLocationUpdates together
	 * with a minimum distance of 1 metre.
	 */
	private static final int GPS_UPDATE_INTERNAL = 1000;
	double tempLatitude = 0;
	double tempLongitude = 0;
	private float currentSpeed = 0;

	public static LocalGpsHelp localGpsHelp = null;

	/**
	 * Created lazily on the first call; every later call returns that same instance.
	 */
	public static LocalGpsHelp getInstance() {
		if (localGpsHelp == null) {
			localGpsHelp = new LocalGpsHelp();
		}
		return localGpsHelp;
	}

	public void startGps(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (null != locationManager) {
			String bestProvider = locationManager.getBestProvider(getCriteria(), true);
			// Last known fix from the best enabled provider matching getCriteria. It is only
			// printed and does not set the cached coordinates or speed.
			Location location = bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);
			System.out.println(location == null ? "" : location.getSpeed());
			locationManager.addGpsStatusListener(gpsListener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_UPDATE_INTERNAL, 1, listener);
		}
	}

	public void stopGps() {
		if (null != locationManager) {
			locationManager.removeGpsStatusListener(gpsListener);
			locationManager.removeUpdates(listener);
		}
	}

	/**
	 * GPS服务监听
	 */
	LocationListener listener = new LocationListener() {
		/**
		 * 位置信息变化时触发
		 */
		@Override
		public void onLocationChanged(Location location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			tempLatitude = latitude;
			tempLongitude = longitude;
			currentSpeed = location.getSpeed();
			getAccuracy(location);
		}

		/**
		 * GPS状态变化时触发
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			// GPS状态为可见时
			case LocationProvider.AVAILABLE:
				ILog.e("-------------AVAILABLE-----------------");
				break;
			// GPS状态为服务区外时
			case LocationProvider.OUT_OF_SERVICE:
				ILog.e("-------------OUT_OF_SERVICE-----------------");
				break;
			// GPS状态为暂停服务时
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				ILog.e("-------------TEMPORARILY_UNAVAILABLE-----------------");
				break;
			}
		}

		/**
		 * GPS开启时触发
		 */
		@Override
		public void onProviderEnabled(String provider) {
			ILog.e("-------------onProviderEnabled-----------------:: " + provider);
			BroadcastUtil.sendBroadcast("LD_AIMERgpsEnabled");
		}

		/**
		 * GPS禁用时触发
		 */
		@Override
		public void onProviderDisabled(String provider) {
			ILog.e("-------------onProviderDisabled-----------------::  " + provider);
			BroadcastUtil.sendBroadcast("LD_AIMERgpsDisabled");
		}
	};
	/**
	 * Written by gpsListener and read by getAccuracy on the next location update.
	 */
	boolean gpsUsedInFix = false;
	GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			// Depends on locationManager set by startGps, which assigns it before registering this
			// listener.
			GpsStatus gpsstatus = locationManager.getGpsStatus(null);
			Iterable<GpsSatellite> satellites = null;
			satellites = gpsstatus.getSatellites();
			Iterator<GpsSatellite> iterator = satellites.iterator();

			int count = 0;
			while (iterator.hasNext()) {
				GpsSatellite gpssatellite = iterator.next();
				if (gpssatellite.usedInFix()) {
					count++;
				}
			}

			gpsUsedInFix = count > 0;

			switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				// GPS启动事件
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				// GPS关闭事件
				break;
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				// 第一次定位
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// 卫星状态改变
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Any satellite used in the fix gives level 3. Otherwise the level comes from accuracy in
	 * metres: 70 gives 1, 60 gives 2, and 30 also gives 2 because gpsUsedInFix is false on this
	 * branch.
	 */
	private void getAccuracy(Location location) {
		if (gpsUsedInFix) {
			BroadcastUtil.sendBroadcast("LD_AIMERgpsSignal1", 3);
		} else {
			float accuracy = location.getAccuracy();
			if (accuracy >= 68) {
				BroadcastUtil.sendBroadcast("LD_AIMERgpsSignal1", 1);
			} else if (accuracy < 68 && accuracy > 50) {
				BroadcastUtil.sendBroadcast("LD_AIMERgpsSignal1", 2);
			} else {
				if (gpsUsedInFix) {
					BroadcastUtil.sendBroadcast("LD_AIMERgpsSignal1", 3);
				} else {
					BroadcastUtil.sendBroadcast("LD_AIMERgpsSignal1", 2);
				}
			}
		}
	}

	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * 获取最近一次定位的纬度
	 * 
	 * @return
	 */
	public double getLatitude() {
		// Stays 0 until the first onLocationChanged call.
		return tempLatitude;
	}

	public double getLongitude() {
		return tempLongitude;
	}

	public float getCurrentSpeed() {
		return currentSpeed;
	}
}
