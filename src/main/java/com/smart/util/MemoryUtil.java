package com.smart.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 说明：内存紧张时结束其他应用的后台进程
 */
public class MemoryUtil {

	public static void clearSystemMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// 只结束重要性低于服务的进程（后台、空进程），不动本应用
			if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				for (String pkg : process.pkgList) {
					if (!pkg.equals(context.getPackageName())) {
						am.killBackgroundProcesses(pkg);
					}
				}
			}
		}
	}
}
