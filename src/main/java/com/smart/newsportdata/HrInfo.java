/*
 * One sample of a workout, the heart rate at a given second, with static shortcuts to
 * HrInfoDbHelper.
 */
package com.smart.newsportdata;

import android.util.SparseIntArray;

import java.util.List;

/**
 * 一次运动中某一秒的心率；fastjson 读写（上传 hr / 详情 hr）。
 */
public class HrInfo {
	private long sport_id;
	private int sport_time; // 运动第几秒
	private int hr;

	/**
	 * No-argument constructor used by fastjson and by the helper's fromCursor.
	 */
	public HrInfo() {
	}

	public static List<HrInfo> getHrInfos(long sport_id) {
		return HrInfoDbHelper.getHrInfos(sport_id);
	}

	/**
	 * 保存心率：运动时间（秒）→ 心率
	 */
	public static void saveHrData(long sport_id, SparseIntArray hr_array) {
		// Each key is seconds into the workout and its value the heart rate, e.g. key 65 with
		// value 142 becomes one row.
		HrInfoDbHelper.saveHrData(sport_id, hr_array);
	}

	public static void updateDetailHrInfos(List<HrInfo> list) {
		HrInfoDbHelper.updateDetailHrInfos(list);
	}

	public static void delete(long sport_id) {
		HrInfoDbHelper.delete(sport_id);
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public int getSport_time() {
		return sport_time;
	}

	public void setSport_time(int sport_time) {
		this.sport_time = sport_time;
	}

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}
}
