/*
 * Holds one custom target time with a selected flag. Its static calls pass straight to
 * CustomTimeDbHelper for adding, bulk-replacing, listing, checking and deleting times.
 */
package com.smart.newsport;

import java.util.ArrayList;
import java.util.List;

public class CustomTime {

	/**
	 * CustomTimeActivity treats this value as seconds: it divides it by 60 for display and passes
	 * minutes times 60 when checking.
	 */
	private int time = 0;
	private boolean selected = false;

	public CustomTime() {
	};

	public CustomTime(int time, boolean selected) {
		this.time = time;
		this.selected = selected;
	}

	/**
	 * 添加自定义时间
	 */
	public static void save(int time) {
		CustomTimeDbHelper.save(time);
	}

	/**
	 * 添加多条自定义时间
	 */
	public static void save(List<CustomDataNetHelper.CustomData> listdata) {
		CustomTimeDbHelper.save(listdata);
	}

	/**
	 * 获取自定义时间列表
	 * 
	 * @return
	 */
	public static ArrayList<CustomTime> getCustomTimes() {
		return CustomTimeDbHelper.getCustomTimes();
	}

	/**
	 * 自定义时间是否已存在
	 * 
	 * @param time
	 * @return
	 */
	public static boolean customTimeExist(int time) {
		return CustomTimeDbHelper.customTimeExist(time);
	}

	/**
	 * 删除自定义时间
	 * 
	 * @param time
	 */
	public static void delete(int time) {
		CustomTimeDbHelper.delete(time);
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
