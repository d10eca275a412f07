package com.smart.newsport;

import java.util.ArrayList;
import java.util.List;

/**
 * One custom target distance in metres. The static methods delegate to CustomDistanceDbHelper and
 * act on the current user's rows.
 */
public class CustomDistance {

	private int distance = 0;
	private boolean selected = false;

	public CustomDistance(int distance, boolean selected) {
		this.distance = distance;
		this.selected = selected;
	}

	/**
	 * 添加自定义距离
	 */
	public static void save(int distance) {
		CustomDistanceDbHelper.save(distance);
	}

	/**
	 * 添加多条自定义距离
	 */
	public static void save(List<CustomDataNetHelper.CustomData> listdata) {
		CustomDistanceDbHelper.save(listdata);
	}

	/**
	 * 获取自定义距离列表
	 */
	public static ArrayList<CustomDistance> getCustomDistances() {
		return CustomDistanceDbHelper.getCustomDistances();
	}

	/**
	 * 自定义距离是否已存在
	 */
	public static boolean customDistanceExist(int distance) {
		return CustomDistanceDbHelper.customDistanceExist(distance);
	}

	/**
	 * 删除自定义距离
	 */
	public static void delete(int distance) {
		CustomDistanceDbHelper.delete(distance);
	}

	public int getDistance() {
		return distance;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
