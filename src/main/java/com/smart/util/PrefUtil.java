/*
 * Keeps small string, int and long values in one private SharedPreferences file, looked up from
 * the application on every call. The static getters read fixed keys through the shared instance.
 * Each setter uses commit, so the value is written before it returns. A uid of "0", as initUid
 * writes it, counts the same as no uid.
 */
package com.smart.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.application.IApplication;

/**
 * 说明：SharedPreferences 的封装，保存 uid、登录方式、渠道号、版本号等简单数据。
 * uid 为 "0" 表示已退出登录。
 */
public class PrefUtil {

	private static final String PREF_NAME = "smart_pref";

	private static PrefUtil prefUtil = null;

	public static PrefUtil instance() {
		// Made on first use; it holds no state of its own, so every call reaches the same file.
		if (prefUtil == null) {
			prefUtil = new PrefUtil();
		}
		return prefUtil;
	}

	private SharedPreferences getSp() {
		return IApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getPref(String key) {
		// A missing key reads as "", not null.
		return getPref(key, "");
	}

	public String getPref(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public void setPref(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public int getIntPref(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	public void setIntPref(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public long getLongPref(String key) {
		// A missing key reads as 0.
		return getSp().getLong(key, 0);
	}

	public void setLongPref(String key, long value) {
		getSp().edit().putLong(key, value).commit();
	}

	public static String getUid() {
		return instance().getPref("uid");
	}

	/**
	 * 未登录或已退出登录（uid 为空或 "0"）
	 */
	public static boolean isUidEmpty() {
		String uid = getUid();
		// Never stored gives "" and true; after initUid, "0" gives true; "1001" gives false.
		return uid == null || uid.length() == 0 || "0".equals(uid);
	}

	/**
	 * 退出登录：uid 置为 "0"
	 */
	public static void initUid() {
		instance().setPref("uid", "0");
	}

	/**
	 * 上次登录方式：1 QQ，2 微信，3 新浪，4 手机号（默认）
	 */
	public static int getLoginType() {
		// With nothing stored yet, this returns 4.
		return instance().getIntPref("loginType", 4);
	}

	public static String getChannelId() {
		return instance().getPref("TD_CHANNEL_ID");
	}

	public static String getVersionName() {
		return instance().getPref("VERSION_NAME");
	}

	public static String getMac() {
		return instance().getPref("mac");
	}

	public static String getNickName() {
		return instance().getPref("userName");
	}

	public static String getImage() {
		return instance().getPref("userImage");
	}

	public static String getToken() {
		return instance().getPref("token");
	}
}
