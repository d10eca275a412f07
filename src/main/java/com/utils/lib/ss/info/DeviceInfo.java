/*
 * Static reads of display metrics, system resources, storage state and Wi-Fi info through the
 * given Context.
 */
package com.utils.lib.ss.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

/**
 * 设备信息：屏幕尺寸、状态栏高度、dp 换算、SD 卡、WLAN MAC 地址
 */
public class DeviceInfo {

	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 系统状态栏高度（px）；取不到时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimen, and the check then gives 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * SD 卡（外部存储）是否已挂载
	 */
	public static boolean sdkExist() {
		// Only MEDIA_MOUNTED counts; media mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * WLAN 的 MAC 地址；取不到时为 null
	 */
	public static String getLocalMacAddress(Context context) {
		// The service is taken from the application context, so it is tied to the app rather than
		// to a short-lived caller context.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}
}
