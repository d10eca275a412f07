package com.smart.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 说明：时间格式化。时间戳除 getYear 外都以秒为单位（sport_id、start_time、消息时间等都是秒）。
 */
public class DateUtil {

	/**
	 * 毫秒时间戳所在的年份
	 */
	public static int getYear(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 秒时间戳按 pattern 格式化
	 */
	public static String timestamp2String(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/**
	 * 秒时间戳按 pattern 格式化
	 */
	public static String timestampFormat(long seconds, String pattern) {
		return timestamp2String(seconds, pattern);
	}

	/**
	 * 秒时间戳字符串 -> "yyyy-MM-dd HH:mm"
	 */
	public static String strToDateFormat(String seconds) {
		return timestamp2String(Long.parseLong(seconds), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 秒时间戳字符串 -> "HH:mm"
	 */
	public static String strToDateLongHour(String seconds) {
		return timestamp2String(Long.parseLong(seconds), "HH:mm");
	}

	/**
	 * 秒时间戳字符串 -> 短年份日期 "yy-MM-dd"
	 */
	public static String strToDateshotYear(String seconds) {
		return timestamp2String(Long.parseLong(seconds), "yy-MM-dd");
	}

	/**
	 * 秒数 -> "HH:mm:ss"，例如 3725 -> "01:02:05"
	 */
	public static String secondConvert2Hour(int seconds) {
		int hour = seconds / 3600;
		int min = seconds % 3600 / 60;
		int sec = seconds % 60;
		return two(hour) + ":" + two(min) + ":" + two(sec);
	}

	/**
	 * 配速秒数 -> m'ss"，例如 330 -> 5'30"
	 */
	public static String seconds2RunningPace(int seconds) {
		return seconds / 60 + "'" + two(seconds % 60) + "\"";
	}

	/**
	 * 配速秒数 -> m'ss"
	 */
	public static String seconds2PaceText(int seconds) {
		return seconds2RunningPace(seconds);
	}

	/**
	 * 秒数 -> 播报用文字，例如 3930 -> "1小时5分30秒"，270 -> "4分30秒"，60 -> "1分"
	 */
	public static String seconds2MinTxt(int seconds) {
		int hour = seconds / 3600;
		int min = seconds % 3600 / 60;
		int sec = seconds % 60;
		StringBuilder builder = new StringBuilder();
		if (hour > 0) {
			builder.append(hour).append("小时");
		}
		if (min > 0) {
			builder.append(min).append("分");
		}
		if (sec > 0 || builder.length() == 0) {
			builder.append(sec).append("秒");
		}
		return builder.toString();
	}

	private static String two(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
