package com.smart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 说明：数字转显示、播报用的文字
 */
public class Number2Text {

	private static final String DIGITS = "零一二三四五六七八九";
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * 最多保留两位小数，去掉末尾的 0：5.0 -> "5"，65.5 -> "65.5"，1.234 -> "1.23"
	 */
	public static String double2Text(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/**
	 * 整数转中文数字（语音播报用）：158 -> "一百五十八"，105 -> "一百零五"，15 -> "十五"
	 */
	public static String n2Text(int number) {
		if (number == 0) {
			return "零";
		}
		String text;
		if (number < 10000) {
			text = under10000(number);
		} else {
			int low = number % 10000;
			text = under10000(number / 10000) + "万";
			if (low > 0) {
				text += (low < 1000 ? "零" : "") + under10000(low);
			}
		}
		return text.startsWith("一十") ? text.substring(1) : text;
	}

	private static String under10000(int number) {
		StringBuilder builder = new StringBuilder();
		boolean zero = false;
		int unit = 1000;
		for (int i = 3; i >= 0; i--, unit /= 10) {
			int digit = number / unit % 10;
			if (digit == 0) {
				zero = builder.length() > 0;
				continue;
			}
			if (zero) {
				builder.append('零');
				zero = false;
			}
			builder.append(DIGITS.charAt(digit)).append(UNITS[i]);
		}
		return builder.toString();
	}
}
