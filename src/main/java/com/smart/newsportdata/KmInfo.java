/*
 * Holds one kilometre split of an activity and passes loading, bulk replacement and deletion to
 * KmInfoDbHelper. SportCalculateHelper builds one of these for each finished kilometre. At the end
 * it builds one more for the leftover part, whose distance has two decimals.
 */
package com.smart.newsportdata;

import java.util.List;

/**
 * 一次运动中的一公里（最后不足一公里的一段也是一行）；fastjson 读写（上传 pace / 详情 pace）。
 */
public class KmInfo {
	private long sport_id;
	/**
	 * For the closing partial segment this is the total in kilometres, floored to two decimals;
	 * e.g. 3456 m gives 3.45.
	 */
	private double distance; // 公里数：1, 2, 3 …，最后一段为实际的公里数
	private int sport_time; // 这一公里的用时（秒）
	/**
	 * Holds steps per minute over this kilometre, not a total step count.
	 */
	private int step; // 这一公里的步频
	private int avg_hr; // 这一公里的平均心率
	private double latitude; // 到达处
	private double longitude;

	public KmInfo() {
	}

	public static List<KmInfo> getKmInfos(long sport_id) {
		return KmInfoDbHelper.getKmInfos(sport_id);
	}

	public static void updateDetailKmInfos(List<KmInfo> list) {
		KmInfoDbHelper.updateDetailKmInfos(list);
	}

	public static void delete(long sport_id) {
		KmInfoDbHelper.delete(sport_id);
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getSport_time() {
		return sport_time;
	}

	public void setSport_time(int sport_time) {
		this.sport_time = sport_time;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getAvg_hr() {
		return avg_hr;
	}

	public void setAvg_hr(int avg_hr) {
		this.avg_hr = avg_hr;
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
