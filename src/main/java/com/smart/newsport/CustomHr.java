/*
 * Holds one custom heart-rate zone (mode number, min, max and a selected flag). Its static calls
 * pass straight through to CustomHrDbHelper for storing, listing, looking up and deleting the
 * current user's zones.
 */
package com.smart.newsport;

import java.util.ArrayList;
import java.util.List;

public class CustomHr {

	/**
	 * Neither constructor sets mode, so it stays 0 until setMode, which
	 * CustomHrDbHelper.fromCursor calls for rows read back.
	 */
	public int mode = 0;
	public int min = 0;
	private int max = 0;
	private boolean selected = false;

	public CustomHr() {
	};

	public CustomHr(int min, int max, boolean selected) {
		this.min = min;
		this.max = max;
		this.selected = selected;
	}

	/**
	 * 保存自定义心率区间
	 * 
	 * @param mode
	 * @param min
	 * @param max
	 */
	public static void save(int mode, int min, int max) {
		CustomHrDbHelper.save(mode, min, max);
	}

	public static ArrayList<CustomHr> getCustomHrs() {
		return CustomHrDbHelper.getCustomHrs();
	}

	/**
	 * 
	 * @param min_hr
	 * @param max_hr
	 * @return
	 */
	public static boolean customHrExist(int min_hr, int max_hr) {
		return CustomHrDbHelper.customHrExist(min_hr, max_hr);

	}

	/**
	 * 获取自定义目标心率中最大的一个编号
	 * 
	 * @return
	 */
	public static int getMaxModeNum() {
		// Gives 11 when the user has no stored zones, as worked in CustomHrDbHelper.getMaxModeNum.
		return CustomHrDbHelper.getMaxModeNum();
	}

	/**
	 * 获取自定义心率区间
	 * 
	 * @param hrMode
	 * @return
	 */
	public static CustomHr getCustomHr(int hrMode) {
		return CustomHrDbHelper.getCustomHr(hrMode);
	}

	/**
	 * 删除自定义心率区间
	 * 
	 * @param hrMode
	 */
	public static void delete(int hrMode) {
		CustomHrDbHelper.delete(hrMode);
	}

	/**
	 * 保存多条自定义心率区间
	 * 
	 * @param listdata 
	 */
	public static void save(List<CustomDataNetHelper.CustomData> listdata) {
		CustomHrDbHelper.save(listdata);
	}
	
	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
