/*
 * Holds the pace of one minute of an activity. SportCalculateHelper builds one at each full minute
 * and stores it through MinPaceDbHelper.
 */
package com.smart.newsportdata;

import java.util.List;

/**
 * 一次运动中某一分钟的配速（秒/公里）；fastjson 读写（上传 pace_rt / 详情 pace_rt）。
 */
public class MinPace {
	private long sport_id;
	private int minute; // 运动第几分钟
	/**
	 * Computed as 60000 divided by the metres covered in that minute, e.g. 200 m gives 300; 0 when
	 * no distance was covered.
	 */
	private int pace; // 秒/公里

	public MinPace() {
	}

	public static List<MinPace> getMinPaces(long sport_id) {
		return MinPaceDbHelper.getMinPaces(sport_id);
	}

	public static void updateDetailMinPaces(List<MinPace> list) {
		MinPaceDbHelper.updateDetailMinPaces(list);
	}

	public static void delete(long sport_id) {
		MinPaceDbHelper.delete(sport_id);
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getPace() {
		return pace;
	}

	public void setPace(int pace) {
		this.pace = pace;
	}
}
