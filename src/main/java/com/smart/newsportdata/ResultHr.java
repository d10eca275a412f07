/*
 * Holds the share of an activity spent in one heart-rate zone, with the zone's bounds. Loading,
 * bulk replacement and deletion go to ResultHrDbHelper.
 */
package com.smart.newsportdata;

import java.util.List;

/**
 * 一次运动在一个心率区间的时间占比：sport_type 0 其他, 1 轻松, 2 有氧, 3 耐力, 4 无氧, 5 极限；
 * fastjson 读写（上传 hr_result / 详情 hr_result）。
 */
public class ResultHr {
	private long sport_id;
	/**
	 * The zone codes 0 to 5 are also the order in which ResultHrDbHelper returns the rows.
	 */
	private int sport_type; // 心率区间
	/**
	 * Lower and upper heart-rate bound stored with this zone row.
	 */
	private int min_hr;
	private int max_hr;
	/**
	 * An int percentage, so fractions of a percent are not kept.
	 */
	private int ratio; // 占运动时间的 %

	public ResultHr() {
	}

	public static List<ResultHr> getResultHrs(long sport_id) {
		return ResultHrDbHelper.getResultHrs(sport_id);
	}

	public static void updateDetailResultHrs(List<ResultHr> list) {
		ResultHrDbHelper.updateDetailResultHrs(list);
	}

	public static void delete(long sport_id) {
		ResultHrDbHelper.delete(sport_id);
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public int getSport_type() {
		return sport_type;
	}

	public void setSport_type(int sport_type) {
		this.sport_type = sport_type;
	}

	public int getMin_hr() {
		return min_hr;
	}

	public void setMin_hr(int min_hr) {
		this.min_hr = min_hr;
	}

	public int getMax_hr() {
		return max_hr;
	}

	public void setMax_hr(int max_hr) {
		this.max_hr = max_hr;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
}
