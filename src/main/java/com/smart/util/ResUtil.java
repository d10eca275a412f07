/*
 * Reads the TD_CHANNEL_ID entry from the application's manifest meta-data through the package
 * manager.
 */
package com.smart.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 说明：读取清单文件中的配置
 */
public class ResUtil {

	/**
	 * 渠道号：清单 application 下 meta-data TD_CHANNEL_ID 的值，没有时为 null
	 */
	public static String getChannelId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// get returns an Object, so String.valueOf also turns a numeric meta-data value, such
			// as an Integer, into its text form.
			if (info.metaData != null && info.metaData.get("TD_CHANNEL_ID") != null) {
				return String.valueOf(info.metaData.get("TD_CHANNEL_ID"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
