/*
 * Static string checks: null-or-empty and phone number format.
 */
package com.utils.lib.ss.common;

/**
 * 字符串校验
 */
public class CheckHelper {

	/** 手机号：1 开头的 11 位数字 */
	private static final String PHONE_REGEX = "1\\d{10}";

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为格式正确的手机号
	 */
	public static boolean isRightFomatPhone(String phone) {
		// matches needs the whole string to fit, so spaces, a leading + or a twelfth digit fail.
		return phone != null && phone.matches(PHONE_REGEX);
	}
}
