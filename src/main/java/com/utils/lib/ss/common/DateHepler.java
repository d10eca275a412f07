/*
 * Date helpers that turn a yyyy-MM-dd birthday into an age in whole years and back, and a year
 * plus week number into that week's Monday and Sunday. Week numbers come from calendars built by
 * newCalendar, whose first day is Monday.
 */
package com.utils.lib.ss.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：生日与年龄互转、周数与周起止日期。周从星期一开始。
 */
public class DateHepler {

	/** 生日的格式 */
	private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

	/**
	 * 由生日（yyyy-MM-dd）算周岁；生日为空或格式不对时返回 0
	 */
	public static int getAgeByBirthday(String birthday) {
		if (birthday == null || birthday.length() == 0) {
			return 0;
		}
		Date birthDate;
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// instead of failing.
			birthDate = new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.CHINA).parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthDate);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// 今年的生日还没到
		int nowMonth = now.get(Calendar.MONTH);
		int birthMonth = birth.get(Calendar.MONTH);
		// If the year difference is 24 but this year's birthday month and day are still ahead, the
		// age is 23; a birthday in the future gives a negative age.
		if (nowMonth < birthMonth || (nowMonth == birthMonth
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/**
	 * 由年龄得到生日（yyyy-MM-dd）：今天往前推 age 年
	 */
	public static String age2Birthday(int age) {
		Calendar calendar = Calendar.getInstance();
		// Keeps today's month and day and goes age years back; an age of 0 gives today.
		calendar.add(Calendar.YEAR, -age);
		return dateFormat(calendar.getTime(), BIRTHDAY_FORMAT);
	}

	/**
	 * 今天是今年的第几周
	 */
	public static int getWeekOfYear() {
		// Only the first day of the week is set; the minimum number of days in the first week
		// keeps the locale default, which decides where week 1 starts.
		return newCalendar().get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * year 年第 week 周的星期一
	 */
	public static Date getWeekStartDate(int year, int week) {
		Calendar calendar = newCalendar();
		// clear resets every field, including the time of day, so no field of the current date
		// carries into the result and the time is midnight.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.WEEK_OF_YEAR, week);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return calendar.getTime();
	}

	/**
	 * year 年第 week 周的星期日
	 */
	public static Date getWeekEndDate(int year, int week) {
		// The first day of the week does not matter here, since this only adds 6 days to the
		// Monday from getWeekStartDate.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getWeekStartDate(year, week));
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		return calendar.getTime();
	}

	public static String dateFormat(Date date, String pattern) {
		// SimpleDateFormat is not thread-safe, so a new one is made on each call instead of
		// sharing one.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 以星期一为一周第一天的日历 */
	private static Calendar newCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}
}
