/*
 * Static helpers that turn sport totals into Chinese display sentences. One group gives everyday
 * equivalents: laps of a 400 m track, cakes of 125 calories, and years younger at 0.04 per minute.
 * Others compare against last week, compute a 0–100 score with 3000 as full marks, and build
 * rating paragraphs from heart-rate and cadence thresholds. The comparison helpers choose their
 * wording by which argument is smaller and print the difference taken in that direction.
 */
package com.smart.sportdata;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.aimer.sport.R;
import com.smart.sport.HrMode;
import com.utils.lib.ss.common.MathUtil;

import java.text.MessageFormat;

public class SportDescribe {

	// 基准数据
	// 运动场一圈400米
	private final static double distance = 400;
	
	// 满分对应的热量
	private final static double calorie = 3000;
	
	// 一个蛋糕的热量
	private final static double sportCalorie = 125;
	
	// 每运动一分钟年轻的岁数
	private final static double sportCalorieTime = 0.04;
	
	/**
	 * 距离转文字
	 * @param sportTotalMeter 总距离（米）
	 * @return
	 */
	public static String describeDistance(double sportTotalMeter) {
		
		// Example: 2000 m divided by 400 gives 5 laps, concatenated as a double.
		double dis = MathUtil.divide(sportTotalMeter, distance);
		
		String txt = "≈跑运动场" + dis + "圈";
		
		return txt;
	}
	

	/**
	 * @param sportTotalSeconds
	 * @return
	 */
	public static String describeTime(double sportTotalSeconds) {
		
		// Seconds become minutes, then × 0.04; for example, 1800 s is 30 minutes, which gives 1.2
		// years.
		double time = MathUtil.multiply(MathUtil.divide(sportTotalSeconds, 60), sportCalorieTime);
		
		String txt = "≈年轻了" + time + "岁";
		
		return txt;
	}
	
	/**
	 * @param sportCalorie 热量（卡）
	 * @return
	 */
	public static String describeCalorie(double sportCalorie) {
		
		// 一个蛋糕的热量（卡）
		double number = MathUtil.divide(sportCalorie, SportDescribe.sportCalorie);
		
		// The parameter shadows the field of the same name, so the divisor is reached through the
		// class name; 500 gives 4 cakes.
		String txt = "≈少吃了" + number + "个蛋糕";
		
		return txt;
	}
	
	
	
	/**
	 * @param meter1 总距离（米）
	 * @param meter2
	 * @return
	 */
	public static String describeCompareDistance(double meter1,double meter2) {
		
		String txt;
		
		//  -1 meter1 < meter2
		if(-1 == MathUtil.compareTo(meter1, meter2)) {
			// 距离差
			double result = MathUtil.subtract(meter2, meter1);
			// Equal distances take the else branch and read as running 0 km more; the difference
			// goes through meter2Km.
			txt = "≈比上周少跑" + MathUtil.meter2Km(result) + "公里";
		} else {
			// 距离差
			double result = MathUtil.subtract(meter1, meter2);
			txt = "≈比上周多跑" + MathUtil.meter2Km(result) + "公里";
		}
		
		return txt;
	}
	
	
	/**
	 * @param second1
	 * @param second2
	 * @return
	 */
	public static String describeCompareTime(double second1,double second2) {
		
		String txt;
		
		//  -1 second1 < second2
		if(-1 == MathUtil.compareTo(second1, second2)) {
			// 时间差
			double result = MathUtil.subtract(second2, second1);
			// The seconds difference becomes whole minutes via double2Integer; for example, 1500 s
			// gives 25.
			int time = MathUtil.double2Integer(MathUtil.divide(result, 60));
			
			txt = "≈比上周少跑" + time + "分钟";
		} else {
			// 时间差
			double result = MathUtil.subtract(second1, second2);
			int time = MathUtil.double2Integer(MathUtil.divide(result, 60));
			
			txt = "≈比上周多跑" + time + "分钟";
		}
		
		return txt;
	}
	
	
	/**
	 * @param calorie1 千卡
	 * @param calorie2
	 * @return
	 */
	public static String describeCompareCalorie(double calorie1,double calorie2) {
		
		String txt;
		
		//  -1 calorie1 < calorie2
		if(-1 == MathUtil.compareTo(calorie1, calorie2)) {
			double result = MathUtil.subtract(calorie2, calorie1);
			// The calorie difference is printed as a raw double with no unit conversion.
			txt = "≈比上周少消耗" + result + "卡路里";
		} else {
			double result = MathUtil.subtract(calorie1, calorie2);
			txt = "≈比上周多消耗" + result + "卡路里";
		}
		return txt;
	}
	
	
	/**
	 * @param sportTotalCalorie 千卡
	 * @return
	 */
	public static int getScorByCalorie(double sportTotalCalorie) {
		
		// score = calories × 100 / 3000, capped at 100; for example, 1500 gives 50 and 4500 gives
		// 150, which is capped to 100.
		double t = MathUtil.multiply(sportTotalCalorie, 100);
		
		int score = MathUtil.double2Integer(MathUtil.divide(t, calorie));
		
		if(score > 100) {
			score = 100;
		}
		return score;
	}	
	
	public static String getSportRatingText(int avgHr,int sport_hr_type,int target_achieved_hr,int avg_pitch) {
		
		String txt = null;
		// With no heart-rate mode and no cadence, a fixed encouragement is returned.
		if(sport_hr_type == 0 && avg_pitch == 0) {
			txt = "生命在于运动，加油。";
		} else {
			
			StringBuilder builder = new StringBuilder();
			
			// The heart-rate sentence needs both a positive average and a non-zero mode. Its
			// achievement bands are below 50, 50 to 70 inclusive, and above 70.
			if(avgHr > 0){
				if(sport_hr_type != 0) {
					builder.append("您本次运动的平均心率为");
					builder.append(avgHr + "次/分钟，心率有").append(target_achieved_hr).append("%控制在");
					
					builder.append(HrMode.getModeText(sport_hr_type)+"里，");
					
					if(target_achieved_hr < 50) {
						builder.append("您需要锻炼呼吸和步频才可进一步增强您的心率控制能力；");
					} else if(target_achieved_hr >= 50 && target_achieved_hr <= 70) {
						builder.append("大部分在您的控制中，还有空间提升哦；");
					} else {
						builder.append("控制得非常棒；");
					}
				}
			}

			if(avg_pitch > 0) {
				
				// The prefix is added only when no heart-rate text precedes it, so the cadence
				// sentence still reads as complete on its own.
				if(TextUtils.isEmpty(builder.toString()))  {
					builder.append("您本次运动的");
				}
				
				builder.append("平均步频为" + avg_pitch);
				
				// Cadence bands are below 170, 170 to 180 inclusive, and above 180.
				if(avg_pitch < 170) {
					builder.append("步/分钟，还需要进一步提高您的步频，您可以尝试短距离反复冲刺跑来进行步频训练。继续加油吧。");
				} else if(avg_pitch >= 170 && avg_pitch <= 180) {
					builder.append("步/分钟，已在最佳步频范围内，表现得非常棒，继续加油吧。");
				} else {
					builder.append("步/分钟，表现优异，已达专业运动员水准。请注意保持哦~");
				}
			}
			
			// The builder can still be empty here, for example with a non-zero mode but an average
			// heart rate and cadence of 0, so the default sentence is used.
			txt = builder.length() > 0 ? builder.toString() : "生命在于运动，加油。";
			
		}
		
		
		return txt;
	}
	
	
	/**
	 * @param context 上下文
	 * @param poJiLuCount
	 * @param avgHr 平均心率
	 * @param afbRate
	 * @param totalSteps 总步数
	 * @param avgSteps 平均步频
	 * @return
	 */
	public static String getSportValuateDescrib(Context context,int poJiLuCount,int avgHr,int afbRate,int totalSteps,int avgSteps) {
		
		
		Resources resources = context.getResources();
		
		String hrRating = null;
		
		if(avgHr > 0) {
			
			// The rating template is chosen by afbRate: above 80, above 60, above 30, else the
			// lowest. Each template receives avgHr as {0}.
			if(afbRate > 80) {
				
				String t1Text = resources.getString(R.string.hr_valvate_1);
				
				hrRating = MessageFormat.format(t1Text, avgHr);
			} else if(afbRate > 60) {
				String t1Text = resources.getString(R.string.hr_valvate_2);
				
				hrRating = MessageFormat.format(t1Text, avgHr);
			} else if(afbRate > 30) {
				String t1Text = resources.getString(R.string.hr_valvate_3);
				
				hrRating = MessageFormat.format(t1Text, avgHr);
			} else {
				String t1Text = resources.getString(R.string.hr_valvate_4);
				
				hrRating = MessageFormat.format(t1Text, avgHr);
			}
		}
		
		String stepsRating = null;
		
		if(totalSteps > 0) {
			
			// The bands here are above 180, 171 to 180, and 170 or less, so 170 falls into the
			// lowest template.
			if(avgSteps > 180) {
				String step1 = resources.getString(R.string.steps_valvate_1);
				stepsRating = MessageFormat.format(step1, avgSteps);
				
			} else if(avgSteps > 170) {
				String step1 = resources.getString(R.string.steps_valvate_2);
				stepsRating = MessageFormat.format(step1, avgSteps);
				
				
			} else {
				String step1 = resources.getString(R.string.steps_valvate_3);
				stepsRating = MessageFormat.format(step1, avgSteps);
			}
		}
		
		StringBuilder builder = new StringBuilder();
		
		if(hrRating != null) {
			builder.append(hrRating);
		}
		
		if(stepsRating != null) {
			builder.append(stepsRating);
		}
		
		// The result is an empty string when neither rating was produced.
		String result = builder.toString();
		
		return result;
	}
	
	
}
