/*
 * Keeps a process-wide singleton map from a group key to the activities added under it; clearing a
 * key finishes those activities and forgets them. An activity stays referenced in its group until
 * that group, or every group, is cleared.
 */
package com.utils.lib.ss.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按分组（int 键）记录打开的 Activity，用于一次关闭一组页面（如启动流程、设备绑定流程）。
 */
public class ActivityStack {

	private static ActivityStack activityStack = null;

	private HashMap<Integer, List<Activity>> groups = new HashMap<Integer, List<Activity>>();

	public static ActivityStack getInstance() {
		if (activityStack == null) {
			activityStack = new ActivityStack();
		}
		return activityStack;
	}

	/**
	 * 把 activity 加入 key 对应的分组
	 */
	public void add(int key, Activity activity) {
		List<Activity> list = groups.get(key);
		if (list == null) {
			list = new ArrayList<Activity>();
			groups.put(key, list);
		}
		list.add(activity);
	}

	/**
	 * 关闭 key 分组中的所有 activity，并清空该分组
	 */
	public void clear(int key) {
		// The group is removed before it is finished, so a later add with the same key starts a
		// new list.
		List<Activity> list = groups.remove(key);
		if (list != null) {
			finish(list);
		}
	}

	/**
	 * 关闭所有分组中的 activity
	 */
	public void clearAll() {
		for (List<Activity> list : groups.values()) {
			finish(list);
		}
		groups.clear();
	}

	private void finish(List<Activity> list) {
		for (Activity activity : list) {
			// Activities that are already finishing are skipped, so an activity added twice is
			// finished only once.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
