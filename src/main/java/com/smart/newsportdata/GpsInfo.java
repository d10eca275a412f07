/*
 * Row type for a workout's GPS track, with static shortcuts to GpsInfoDbHelper. getGpsLatLngs
 * turns the stored rows into map LatLng points, in table order, for drawing a route.
 */
package com.smart.newsportdata;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次运动的一个 GPS 轨迹点（百度坐标），按记录顺序保存；fastjson 读写（上传 gps / 详情 gps）。
 */
public class GpsInfo {
	private long sport_id;
	private double latitude;
	private double longitude;

	/**
	 * No-argument constructor used by fastjson and by the helper's fromCursor.
	 */
	public GpsInfo() {
	}

	public static List<GpsInfo> getGpsInfos(long sport_id) {
		return GpsInfoDbHelper.getGpsInfos(sport_id);
	}

	/**
	 * 轨迹点，没有时为空列表
	 */
	public static List<LatLng> getGpsLatLngs(long sport_id) {
		List<LatLng> list = new ArrayList<LatLng>();
		for (GpsInfo gpsInfo : getGpsInfos(sport_id)) {
			// One point per stored row and in the same order, e.g. three rows give three points.
			list.add(new LatLng(gpsInfo.getLatitude(), gpsInfo.getLongitude()));
		}
		return list;
	}

	/**
	 * 运动中的一个轨迹点，接在这次运动已有的点后面
	 */
	public static void addGpsInfo(long sport_id, LatLng latLng) {
		// Only latitude and longitude are taken from the LatLng; the helper adds the uid.
		GpsInfoDbHelper.addGpsInfo(sport_id, latLng.latitude, latLng.longitude);
	}

	public static void updateDetailGpsInfos(List<GpsInfo> list) {
		GpsInfoDbHelper.updateDetailGpsInfos(list);
	}

	public static void delete(long sport_id) {
		GpsInfoDbHelper.delete(sport_id);
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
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
}
