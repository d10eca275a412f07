/*
 * Bean for one personal-best record, plus static methods that only forward to TopRecrodDbHelper.
 * Every row that helper reads or writes is scoped to the uid from PrefUtil. The fields here map
 * one to one onto that table's columns.
 */
package com.smart.sport;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人最佳记录（getSportRecords 返回的 records 项），fastjson 按 getter/setter 解析。
 * type：1 最远距离，2 最长时间，3 最快配速，4 5公里，5 10公里，6 半程马拉松，7 全程马拉松。
 * 静态方法读写当前用户缓存的最佳记录。
 */
public class TopRecord {

	private int type;
	/**
	 * Id of the workout that set the record.
	 */
	private long sport_id;
	/** 米 */
	private double distance;
	/** 秒 */
	private int duration;
	/** 秒/公里 */
	private int fastest_pace;
	private long start_time;
	private long end_time;

	/**
	 * 用新的列表替换当前用户缓存的最佳记录
	 */
	public static void save(List<TopRecord> list) {
		// Runs as one transaction; an empty list just clears the cache.
		TopRecrodDbHelper.save(list);
	}

	public static ArrayList<TopRecord> getTopRecords() {
		return TopRecrodDbHelper.getTopRecords();
	}

	/**
	 * 删除当前用户缓存的最佳记录
	 */
	public static void delete() {
		TopRecrodDbHelper.delete();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFastest_pace() {
		return fastest_pace;
	}

	public void setFastest_pace(int fastest_pace) {
		this.fastest_pace = fastest_pace;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

}
