/*
 * Reads this app's version name, and checks whether a home launcher is the top task by matching
 * the top activity's package against every package that answers the HOME intent.
 */
package com.utils.lib.ss.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用包信息
 */
public class PkgHelper {

	/**
	 * 本应用的版本名；取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 当前最前面的任务是否为桌面（launcher），即本应用已退到后台
	 */
	public static boolean isHome(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; its top activity decides the answer.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		// Package names are compared, so any installed launcher counts, not only the default one.
		return getHomes(context).contains(tasks.get(0).topActivity.getPackageName());
	}

	/** 所有桌面应用的包名 */
	private static List<String> getHomes(Context context) {
		List<String> names = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category; the list is
		// rebuilt on every call.
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolveInfos) {
			names.add(info.activityInfo.packageName);
		}
		return names;
	}
}
