/*
 * Reports whether Wi-Fi is on and the current link speed, through a WifiManager taken from the
 * application context when the object is built.
 */
package com.welreza.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * WLAN 状态：是否打开、当前连接速率。
 */
public class WifiStatus {

	private WifiManager wifiManager;

	private WifiStatus(Context cxt) {
		// The application context is used, so an instance does not keep an Activity alive.
		wifiManager = (WifiManager) cxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 每次按传入的 context 取 WifiManager，不保留旧的 context
	 */
	public static WifiStatus getInstance(Context cxt) {
		// A new object is built on every call; nothing is cached.
		return new WifiStatus(cxt);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 当前 WLAN 连接速率（Mbps）；未连接或未知时为 -1
	 */
	public int getLinkSpeed() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// With no connection info the result is LINK_SPEED_UNKNOWN, -1.
		return info == null ? WifiInfo.LINK_SPEED_UNKNOWN : info.getLinkSpeed();
	}
}
