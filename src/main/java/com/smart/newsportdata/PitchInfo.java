/*
 * Holds the cadence of one minute of an activity. Live saving goes through savePitchInfos with a
 * SparseIntArray keyed by minute. Server data arrives as a list for updateDetailPitchInfos.
 */
package com.smart.newsportdata;

import android.util.SparseIntArray;

import java.util.List;

/**
 * 一次运动中某一分钟的步频（步/分钟）；fastjson 读写（上传 pitch / 详情 pitch）。
 */
public class PitchInfo {
	private long sport_id;
	private int minute; // 运动第几分钟
	/**
	 * Steps per minute for that minute, as taken from StepsDataCalculateHelper at the minute
	 * boundary.
	 */
	private int pitch;

	public PitchInfo() {
	}

	public static List<PitchInfo> getPitchInfos(long sport_id) {
		return PitchInfoDbHelper.getPitchInfos(sport_id);
	}

	/**
	 * 保存步频：分钟序号 → 步频
	 */
	public static void savePitchInfos(long sport_id, SparseIntArray pitch_array) {
		// The array holds every minute recorded so far, so each call passes the whole activity.
		PitchInfoDbHelper.savePitchInfos(sport_id, pitch_array);
	}

	public static void updateDetailPitchInfos(List<PitchInfo> list) {
		PitchInfoDbHelper.updateDetailPitchInfos(list);
	}

	public static void delete(long sport_id) {
		PitchInfoDbHelper.delete(sport_id);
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

	public int getPitch() {
		return pitch;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
}
