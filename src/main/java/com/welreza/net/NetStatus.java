package com.welreza.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * Determine which Internet connection type is currently available.
 */
public class NetStatus {

	/**
	 * Predefined integer constant indicates current internet connection status
	 * is not available.
	 */
	public static final int NONE = 0;

	/**
	 * Predefined integer constant indicates current internet connection type is
	 * WIFI .
	 */
	public static final int WIFI = 1;

	/**
	 * Predefined integer constant indicates current internet connection type is
	 * moblie network .
	 */
	public static final int MOBILE = 2;

	/**
	 * Check current internet connection is available or not. </br>
	 *
	 * @return
	 */
	public static boolean checkNetWorkStatus(Context cxt) {
		boolean netstatus = false;
		boolean wifiNetEnabled = WifiStatus.getInstance(cxt).isWifiEnabled();
		if (wifiNetEnabled) {
			int linkSpeed = WifiStatus.getInstance(cxt).getLinkSpeed();
			// -1 means the link speed is unknown
			if (-1 != linkSpeed) {
				netstatus = true;

			}
		}
		if (netstatus == false) {
			ConnectivityManager connectivityManager = (ConnectivityManager) cxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				netstatus = true;

			}
		}
		return netstatus;
	}

	/**
	 * Get current connection type of internet. </br>
	 *
	 * @return there are only three possible return values: NONE:0 ,MOBILE:2 ,and
	 *         WIFI: 1.
	 *
	 */
	public static int getNetworkStatus(Context cxt) {
		int type = NONE;
		ConnectivityManager conMan = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// wifi
		NetworkInfo wifiInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State mobile = wifiInfo != null ? wifiInfo.getState() : null;
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {

			type = WIFI;
		} else {
			NetworkInfo gNetInfo = conMan
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (gNetInfo != null) {
				State gsm = gNetInfo.getState();
				// mobile data network
				if (gsm == State.CONNECTED || gsm == State.CONNECTING) {
					type = MOBILE;
				}
			}

		}

		return type;
	}

}
