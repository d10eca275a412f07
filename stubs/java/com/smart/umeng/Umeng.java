/*
 * Stand-in for the app's Umeng analytics wrapper (the Umeng SDK is not available here). It sends
 * nothing; each call only writes a debug log line.
 */
package com.smart.umeng;

import android.content.Context;
import android.util.Log;

public class Umeng {

	private static final String TAG = "Umeng";

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
