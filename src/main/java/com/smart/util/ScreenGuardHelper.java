/*
 * Adds or clears FLAG_SHOW_WHEN_LOCKED on one activity's window.
 */
package com.smart.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 说明：运动界面的锁屏显示。打开时界面显示在系统锁屏之上，运动中亮屏即可看到数据；关闭时恢复。
 */
public class ScreenGuardHelper {

	/**
	 * The flag belongs to this activity's window only, so each activity that should show over the
	 * lock screen calls this itself.
	 */
	public static void setLockPatternEnabled(Activity activity, boolean enabled) {
		if (enabled) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}
}
