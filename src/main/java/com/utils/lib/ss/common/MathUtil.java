/*
 * Static decimal arithmetic on doubles; each method converts its operands with BigDecimal.valueOf
 * and returns a double.
 */
package com.utils.lib.ss.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 用 BigDecimal 做精确的加减乘除，避免 double 运算的误差。
 */
public class MathUtil {

	/** 不指定精度时，除法保留的小数位数 */
	private static final int DEF_DIV_SCALE = 10;

	public static double add(double v1, double v2) {
		// valueOf goes through Double.toString, so 0.1 + 0.2 gives 0.3 here rather than
		// 0.30000000000000004; NaN or infinite input throws NumberFormatException.
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double subtract(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double multiply(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	/**
	 * 除法，保留 10 位小数（四舍五入）；除数为 0 时抛出 ArithmeticException
	 */
	public static double divide(double v1, double v2) {
		return divide(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * 除法，保留 scale 位小数（四舍五入）；除数为 0 时抛出 ArithmeticException
	 */
	public static double divide(double v1, double v2, int scale) {
		// Rounds HALF_UP at the given scale: 2 / 3 at scale 2 gives 0.67.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 比较大小：v1 小于、等于、大于 v2 时分别返回 -1、0、1
	 */
	public static int compareTo(double v1, double v2) {
		return BigDecimal.valueOf(v1).compareTo(BigDecimal.valueOf(v2));
	}

	/**
	 * 取整数部分（向 0 截断），如 1.9 为 1
	 */
	public static int double2Integer(double value) {
		// A plain cast, so NaN gives 0 and values beyond the int range clamp to its bounds.
		return (int) value;
	}

	/**
	 * 保留 scale 位小数（四舍五入）
	 */
	public static double double2Scale(double value, int scale) {
		// The input is taken as its decimal text, so 2.345 at scale 2 gives 2.35.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 米转公里，保留 2 位小数（四舍五入），如 1234 米为 1.23
	 */
	public static double meter2Km(double meter) {
		// Half-up at two decimals: 1235 m gives 1.24.
		return divide(meter, 1000, 2);
	}
}
