/*
 * Computes heart-rate target zones with the reserve formula: resting rate plus a fraction of
 * (maximum minus resting). getGoalHr(double[]) reads the current user profile. When the custom
 * flag is 0 it uses a resting rate of 70 and estimates the maximum through getMax, getFat and
 * getBMI from age, height and weight; otherwise it takes the stored values. The level overload
 * maps 1 to 5 onto fraction pairs, and getRangeType classifies a reading against a returned {low,
 * high} pair.
 */
package com.smart.sportdata;

import android.text.TextUtils;

import com.smart.user.UserInfo;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

public class HeartRateCalculateHelper {

	
	/**
	 * 判断当前心率在哪个范围
	 * 
	 * @param heartRate
	 * @return
	 */
	public static int getRangeType(int[] defHr, int heartRate) {

		// defHr needs at least two entries, low then high; the result is 0 below low, 1 from low
		// to high inclusive, and 2 above high.
		int min = defHr[0];
		int max = defHr[1];

		if (heartRate >= min) {
			if (heartRate > max) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}
	
	
	
	/**
	 * @return
	 */
	public static int[] getDefGoalHr() {
		
		// The default zone is 60% to 80% of the reserve.
		return getGoalHr(new double[] { 0.6, 0.8 });
	}
	
	
	/**
	 * @param type  从1~5
	 * @return
	 */
	public static int[] getGoalHr(int type) {
		
		// Levels 1 to 5 each cover a 10-point band from 50% to 100%; any other value, including 0,
		// falls back to the 60–80% default.
		if(1 == type) {
			return getGoalHr(new double[] { 0.5, 0.6 });
		} else if(2 == type) {
			return getGoalHr(new double[] { 0.6, 0.7 });
		} else if(3 == type) {
			return getGoalHr(new double[] { 0.7, 0.8 });
		} else if(4 == type) {
			return getGoalHr(new double[] { 0.8, 0.9 });
		}  else if(5 == type) {
			return getGoalHr(new double[] { 0.9, 1});
		} else {
			return getDefGoalHr();
		}
	}
	
	
	/**
	 * @param max_hr
	 * @param static_hr
	 * @param percent
	 * @return
	 */
	public static int getGoalHr(int max_hr, int static_hr,double percent) {
		
		// Example: max 190, rest 70 and percent 0.5 give 70 + 120 × 0.5 = 130, which is then
		// converted by MathUtil.double2Integer.
		int t1 = max_hr - static_hr;
		double t2 = MathUtil.multiply(t1, percent);
		double t3 = MathUtil.add(t2, static_hr);
		
		return MathUtil.double2Integer(t3);
		
	}
	
	/**
	 * 获取计算结果
	 * @param goal 目标系数
	 * @return  目标区间结果
	 */
	public static int[] getGoalHr(double[] goal) {

		UserInfo userInfo = UserInfo.getUserInfo();
		
		int is_custom_hr = userInfo.getIs_custom_hr();
		
		double max_hr;
		int static_hr;
		// Only 0 triggers the estimate here; any other flag value reads the stored quiet and max
		// rates.
		if(0 == is_custom_hr) {//默认最大心率和静息心率
			max_hr = getMax(userInfo);
			static_hr = 70;
			
		} else {
			static_hr = userInfo.getQuiet_hr();
			max_hr = userInfo.getMax_hr();
		}
		
		double min = goal[0];
		double max = goal[1];

		// Example: max 190 and rest 70 give a reserve of 120, so fractions 0.6 and 0.8 yield 142
		// and 166 before conversion.
		double t1 = MathUtil.subtract(max_hr, static_hr);
		double t2 = MathUtil.multiply(t1, min);
		double t3 = MathUtil.multiply(t1, max);
		double t4 = MathUtil.add(t2, static_hr);
		double t5 = MathUtil.add(t3, static_hr);

		int minResult = MathUtil.double2Integer(t4);
		int maxResult = MathUtil.double2Integer(t5);

		return new int[] { minResult, maxResult };
	}

	/**
	 * @return
	 */
	public static int getMax(UserInfo userInfo) {

		// 年龄
		int age = 25;
		
		// Age stays at 25 when no birthday text is stored.
		String birth = userInfo.getBirthday();
		if (!TextUtils.isEmpty(birth)) {
			age = DateHepler.getAgeByBirthday(userInfo.getBirthday());
		}

		// 体脂率
		double fat = getFat(userInfo);

		double maxHr;

		// Estimated body fat above 35 selects 200 − 0.5 × age; otherwise 208 − 0.7 × age applies,
		// so age 30 gives 187.
		if (MathUtil.compareTo(fat, 35) > 0) {
			// 最大心率=200-0.5*年龄
			double t1 = MathUtil.multiply(0.5, age);
			maxHr = MathUtil.subtract(200, t1);
		} else {
			// 最大心率=208-0.7*年龄
			double t1 = MathUtil.multiply(0.7, age);
			maxHr = MathUtil.subtract(208, t1);
		}

		return MathUtil.double2Integer(maxHr);
	}

	/**
	 * @return
	 */
	public static int getMax_hr() {

		int max_hr;
		
		UserInfo userInfo = UserInfo.getUserInfo();
		
		int is_custom_hr = userInfo.getIs_custom_hr();
		
		// Here only 1 selects the stored maximum; every other value, not just 0, uses the
		// estimate.
		if(1 == is_custom_hr) {
			max_hr = userInfo.getMax_hr();
		} else {
			max_hr = getMax(userInfo);
		}
		
		return max_hr;
	}

	/**
	 * @return 体脂率
	 */
	private static double getFat(UserInfo userInfo) {

		// 年龄
		int age = 25;// 默认 25
		String birth = userInfo.getBirthday();
		if (!TextUtils.isEmpty(birth)) {
			age = DateHepler.getAgeByBirthday(userInfo.getBirthday());
		}

		// This method replaces ages below 16 with 25, but getMax keeps the raw age for its own
		// formula.
		if (age < 16) {// 小于16岁按默认年龄计算
			age = 25;
		}

		// BMI
		double bmi = getBMI(userInfo);

		// Body fat = 1.2 × BMI + 0.23 × age − 5.4; for example, BMI 22 at age 25 gives 26.4 + 5.75
		// − 5.4 = 26.75.
		double t1 = MathUtil.multiply(1.2, bmi);
		double t2 = MathUtil.multiply(0.23, age);
		double t3 = MathUtil.add(t1, t2);

		double t4 = MathUtil.subtract(t3, 5.4);

		return t4;
	}

	/**
	 * @return BMI体质指数（BMI）=体重（kg）÷身高^2（m）
	 */
	private static double getBMI(UserInfo userInfo) {

		double weight = userInfo.getWeight();// 默认50KG
		// Weights below 1 are treated as unset and replaced by 50.
		if (-1 == MathUtil.compareTo(weight, 1)) {
			weight = 50;
		}

		int height_ = userInfo.getHeight();// 默认160
		// Only a height of exactly 0 is replaced by 160 cm before converting to metres.
		if (height_ == 0) {
			height_ = 160;
		}

		double height = MathUtil.divide(height_, 100);

		double t1 = MathUtil.multiply(height, height);
		// Example: 50 kg at 1.6 m gives 50 / 2.56 ≈ 19.5.
		double t2 = MathUtil.divide(weight, t1);

		return t2;
	}

}
