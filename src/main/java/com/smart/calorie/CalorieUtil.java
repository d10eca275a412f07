package com.smart.calorie;

import com.smart.user.UserInfo;

import java.math.BigDecimal;

/**
 * 跑步消耗的热量
 */
public class CalorieUtil {

	/**
	 * 卡路里(千卡) = 体重(公斤) × 距离(公里) × 1.036，体重未填按 50 公斤，保留一位小数（语音直接播报）
	 * 
	 * @param distance 米
	 * @param seconds 用时(秒)，按距离计算时不用
	 */
	public static double getRunningCalorieByDis(double distance, int seconds) {
		double weight = UserInfo.getUserInfo().getWeight();
		double kcal = (weight < 1 ? 50 : weight) * distance / 1000 * 1.036;
		return new BigDecimal(kcal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
