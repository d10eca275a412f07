package com.smart.util;

/**
 * 说明：网络相关的公共状态。应用回到前台 / 退到后台时由 SystemBroadcastReceiver 更新。
 */
public class NetCommonUtils {

	private static boolean foreGround = true;

	public static void onForeGround(boolean isForeGround) {
		foreGround = isForeGround;
	}
}
