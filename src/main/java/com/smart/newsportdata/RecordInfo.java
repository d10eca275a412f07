/*
 * Holds one record set in an activity as a type code plus a duration, and passes storage to
 * RecordInfoDbHelper. Server detail lists and personal bests both end up in the recordinfo table,
 * keyed by sport_id and record_type.
 */
package com.smart.newsportdata;

import com.smart.sport.TopRecord;

import java.util.List;

/**
 * 一次运动的一项记录：record_type 同 TopRecord.type（1 最远距离，2 最长时间，3 最快配速，4 5公里，
 * 5 10公里，6 半程马拉松，7 全程马拉松），record_duration 为用时（秒）；fastjson 读写（详情 record）。
 */
public class RecordInfo {
	private long sport_id;
	private int record_type;
	/**
	 * For the landmark records 4 to 7, SportCalculateHelper stores the activity time in seconds at
	 * which that distance was reached.
	 */
	private int record_duration; // 秒

	public RecordInfo() {
	}

	public static void updateDetailRecordInfos(List<RecordInfo> list) {
		RecordInfoDbHelper.updateDetailRecordInfos(list);
	}

	/**
	 * 服务器的个人最佳记录，记到各自的运动上
	 */
	public static void updateBasicTopSportRecord(List<TopRecord> topRecords) {
		RecordInfoDbHelper.updateBasicTopSportRecord(topRecords);
	}

	public static void delete(long sport_id) {
		RecordInfoDbHelper.delete(sport_id);
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public int getRecord_type() {
		return record_type;
	}

	public void setRecord_type(int record_type) {
		this.record_type = record_type;
	}

	public int getRecord_duration() {
		return record_duration;
	}

	public void setRecord_duration(int record_duration) {
		this.record_duration = record_duration;
	}
}
