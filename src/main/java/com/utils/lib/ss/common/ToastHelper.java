/*
 * Shows short toasts from either a string or a string resource id.
 */
package com.utils.lib.ss.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示短时 Toast
 */
public class ToastHelper {

	public static void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int overload treats its argument as a resource id, so a number meant to be shown as text
	 * must be passed as a String.
	 */
	public static void makeText(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
