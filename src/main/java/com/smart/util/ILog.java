package com.smart.util;

import android.util.Log;

/**
 * 说明：日志输出
 */
public class ILog {

	private static final String TAG = "smart";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
