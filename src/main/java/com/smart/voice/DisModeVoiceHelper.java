/*
 * Builds spoken Chinese progress prompts for a distance-goal workout and hands them to BaiduVoice.
 * speak ranks the current distance against half, 80% and the full target through getSpeakType,
 * whose one-shot flags make each milestone prompt fire once. getSpeakText then joins metric
 * phrases from SportCalculateHelper and CalorieUtil, each gated by a VoiceTipValue switch.
 * onSportComplete builds a closing summary from a SportInfo instead. setVoiceTipValue must be
 * called before any metric text is built, because those branches and getCompeleteText all read it.
 */
package com.smart.voice;

import android.text.TextUtils;

import com.smart.calorie.CalorieUtil;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.system.VoiceTipValue;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

/**
 * Instances hold per-workout milestone state, and no method here resets the flags or counters, so
 * each workout needs its own helper.
 */
public class DisModeVoiceHelper {
	/**
	 * Supplies per-kilometre and whole-session pace, heart rate, steps and pitch for getSpeakText.
	 */
	private SportCalculateHelper sportCalculateHelper =null;
	//目标距离
	private double target_distance = 0d;
	//一半距离
	private double half_target_distance = 0d;
	//百分之80距离
	private double percent_80_target_distance = 0d;
	
	/**
	 * One-shot flags set by getSpeakType; once true, the matching milestone type is never returned
	 * again.
	 */
	private boolean half_skiped =false;
	private boolean percent_80_skiped = false;
	private boolean has_completed = false;
	
	private VoiceTipValue voiceTipValue = null;
	/**
	 * Counters used only by get_distance_type, kept apart from the flags so both classifiers can
	 * run on the same helper without consuming each other's milestones.
	 */
	private int half_count = 0;
	private int percent_80_count = 0;
	//距离模式下的语音提示
	public DisModeVoiceHelper(SportCalculateHelper SportCalculateHelper) {
		super();
		this.sportCalculateHelper = SportCalculateHelper;
		// The target is read once here, so a later change to SportParam.TARGET_DISTANCE does not
		// affect this helper; it is treated as metres, as the meter2Km conversions show.
		this.target_distance = SportParam.TARGET_DISTANCE;
		// For example, a 5000 target gives a half mark of 2500.
		this.half_target_distance = MathUtil.divide(target_distance, 2d, 2);
		// Not rounded like the half mark; a 5000 target gives 4000.
		this.percent_80_target_distance = 0.8d*target_distance;
	}

	
	
	/**
	 * @param voiceTipValue the voiceTipValue to set
	 */
	public void setVoiceTipValue(VoiceTipValue voiceTipValue) {
		this.voiceTipValue = voiceTipValue;
	}



	/**
	 * Types 1 and 3 produce text on every call, so the caller's call rate sets how often progress
	 * is spoken; empty text, from an unknown type or all switches off, is skipped.
	 */
	public void speak(int time, double distance) {
		int speakType = getSpeakType(distance);
		String speak_text = getSpeakText(speakType, time, distance);
		if (!TextUtils.isEmpty(speak_text)) {
			BaiduVoice.getInstance().speak(true, speak_text);
		}
	}


	/**
	 * Unlike speak there is no empty check, though the prefix keeps the text non-empty.
	 */
	public void onSportComplete(SportInfo sportInfo) {
		String speak_text = getCompeleteText(sportInfo);
		BaiduVoice.getInstance().speak(true, speak_text);
	}

	/**
	 * Order matters: the half check runs first, so a first reading of 4200 on a 5000 target
	 * returns 2 and the 80% prompt comes on the next call. A reading exactly at the half mark
	 * after half_skiped falls through every branch and stays 1, as does every reading at or past
	 * the target after has_completed.
	 */
	private int getSpeakType(double distance) {
		//1:不达半程
		//2:达半程
		//3:过半程
		//4:已达目标80%
		//5:成绩完成
		int type = 1;
		if(distance < half_target_distance){
			type = 1;
		}else if(distance >= half_target_distance && !half_skiped) {
			half_skiped = true;
			type = 2;
		}else if (distance > half_target_distance && distance < target_distance) {
			// The 80% milestone is checked only inside the past-half range, so it can never fire
			// before the half prompt.
			if(distance >= percent_80_target_distance && !percent_80_skiped){
				percent_80_skiped = true;
				type = 4;
			}else {
				type = 3;
			}
		}else if (distance >= target_distance && !has_completed) {
			has_completed = true;
			type = 5;
		}
		return type;
	}
	
	/*
	 * 获取距离类型
	 * 0:不播放
	 * 1.达半程
	 * 2.已达目标80%
	 */
	public int get_distance_type(double distance)
	{
		int type = 0;
		if(distance < half_target_distance){
			type = 0;
		}
		else if(distance >= half_target_distance && half_count == 0) {
			half_count = 1;
			type = 1;
		}
		else if (distance > half_target_distance && distance < target_distance) {
			if(distance >= percent_80_target_distance && percent_80_count == 0){
				percent_80_count = 1;
				type = 2;
			}
		}

		return type;
	}
	
	/**
	 * Cases 1 and 3 report the latest kilometre via km_seq; cases 2, 5 and 6 use whole-session
	 * averages. getSpeakType never returns 6, so case 6 is reached only when a caller passes it
	 * directly. Every appended phrase ends with a comma, including the last.
	 */
	public String getSpeakText(int distanceType, int time, double distance) {
		StringBuilder sb = new StringBuilder();
		double kmDis;
		int seconds;
		int avgPace;
		int avgHr;
		int totalStep;
		int avgPicth;
		double kcal;
		switch (distanceType) {
		//未达半程
		case 1:
			// Distance is floored to a 500 m step, so 1730 m is announced as 1.5 km.
			kmDis = parse_distance(distance);
			int km_seq =MathUtil.double2Integer(kmDis);
			seconds = time;
			avgPace = sportCalculateHelper.getKmPace(km_seq);
			avgHr = sportCalculateHelper.getkmAvgHr(km_seq);
			totalStep = sportCalculateHelper.getTotalSteps();
			avgPicth = sportCalculateHelper.getKmSteps(km_seq);
			kcal = CalorieUtil.getRunningCalorieByDis(distance, seconds);
			
			String km_text = "已运动" + Number2Text.double2Text(kmDis)+"公里";
			String  duration_text = "用时" + DateUtil.seconds2MinTxt(seconds);
			String pace_text =  "最近一公里配速" + DateUtil.seconds2MinTxt(avgPace);
			String hr_text ="最近一公里平均心率" +Number2Text.n2Text(avgHr);
			String steps_text =  "跑了"+ totalStep + "步";
			String pitch_text =  "最近一公里平均步频" + avgPicth;
			String kcal_text = "消耗了"+kcal+"大卡";
			// Distance, time and heart rate are spoken when their switch is 0, while pace, steps,
			// pitch and calories are spoken when theirs is 1; the same split holds in every branch
			// below.
			if (0d != kmDis && voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}
			if (seconds != 0 && voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (avgPace != 0 && 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (avgHr != 0 && voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (totalStep != 0 && 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (avgPicth != 0 && 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0d != kcal && 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
		//达半程
		case 2:
			double total_km_dis = MathUtil.meter2Km(target_distance);  
			// Remaining distance comes from the target alone, not the reading: a 5000 target gives
			// 5 km and 2.5 km left.
			double leftKm = MathUtil.divide(total_km_dis, 2d, 2);
			seconds = time;
			avgPace = sportCalculateHelper.getAvgPace();
			avgHr = sportCalculateHelper.getAvgHr();
			totalStep = sportCalculateHelper.getTotalSteps();
			avgPicth = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, seconds);
			
			km_text = "还剩" + Number2Text.double2Text(leftKm)+"公里";
			duration_text = "用时" + DateUtil.seconds2MinTxt(seconds);
			pace_text =  "最近一公里配速" + DateUtil.seconds2MinTxt(avgPace);
			hr_text ="最近一公里平均心率" +Number2Text.n2Text(avgHr);
			steps_text =  "跑了"+ totalStep + "步";
			pitch_text =  "最近一公里平均步频" + avgPicth;
			kcal_text = "消耗了"+kcal+"大卡";
			// This prefix means case 2 always yields speakable text even if every switch is off.
			sb.append("已完成一半，");
			if (0d != leftKm && voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}
			if (seconds != 0 && voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (avgPace != 0 && 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (avgHr != 0 && voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (totalStep != 0 && 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (avgPicth != 0 && 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0d != kcal && 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;

		//过半程
		case 3:
			kmDis = parse_distance(distance);
			km_seq =MathUtil.double2Integer(kmDis);
			total_km_dis = MathUtil.meter2Km(target_distance);  
			// Uses the 500 m-floored distance, so with a 5000 target and 3700 m run, 3.5 km is
			// subtracted from 5 and 1.5 km is announced.
			leftKm = MathUtil.subtract(total_km_dis, kmDis);
			seconds = time;
			avgPace = sportCalculateHelper.getKmPace(km_seq);
			avgHr = sportCalculateHelper.getkmAvgHr(km_seq);
			totalStep = sportCalculateHelper.getTotalSteps();
			avgPicth = sportCalculateHelper.getKmSteps(km_seq);
			kcal = CalorieUtil.getRunningCalorieByDis(distance, seconds);

			km_text = "还剩" + Number2Text.double2Text(leftKm)+"公里";
			duration_text = "用时" + DateUtil.seconds2MinTxt(seconds);
			pace_text =  "最近一公里配速" + DateUtil.seconds2MinTxt(avgPace);
			hr_text ="最近一公里平均心率" +Number2Text.n2Text(avgHr);
			steps_text =  "跑了"+ totalStep + "步";
			pitch_text =  "最近一公里平均步频" + avgPicth;
			kcal_text = "消耗了"+kcal+"大卡";
			if (0d != leftKm && voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}
			if (seconds != 0 && voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (avgPace!=0&&1==voiceTipValue.getPace_is_open() ) {
				sb.append(pace_text).append(",");
			}
			if (avgHr  != 0 && voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (totalStep != 0 && 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (avgPicth!=0&&1==voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0d != kcal && 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
			//已达目标80%，提示剩余距离
		case 4:
			// A fixed 20% of the target rather than the actual remainder; a 5000 target always
			// announces 1 km.
			double left_km_dis = MathUtil.meter2Km(target_distance*0.2d);
			String text = "只剩"+Number2Text.double2Text(left_km_dis)+"公里就完成目标了，加油~你能行"; 
			sb.append(text);	
			break;
		case 5:
			// Announces the target distance, whatever distance was actually reached when this
			// fired.
			total_km_dis = MathUtil.meter2Km(target_distance);
			seconds = time;
			avgPace = sportCalculateHelper.getAvgPace();
			avgHr = sportCalculateHelper.getAvgHr();
			totalStep = sportCalculateHelper.getTotalSteps();
			avgPicth = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, seconds);
			

			km_text = Number2Text.double2Text(total_km_dis)+"公里";
			duration_text = "用时" + DateUtil.seconds2MinTxt(seconds);
			pace_text =  "平均配速" + DateUtil.seconds2MinTxt(avgPace);
			hr_text ="平均心率" +Number2Text.n2Text(avgHr);
			steps_text =  "跑了"+ totalStep + "步";
			pitch_text =  "平均步频" + avgPicth;
			kcal_text = "消耗了"+kcal+"大卡";
			sb.append("恭喜你完成了本次目标，");
			if (0d != total_km_dis && voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}
			if (seconds != 0 && voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (avgPace != 0 && 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (avgHr != 0 && voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (totalStep != 0 && 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (avgPicth != 0 && 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0d != kcal && 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
		case 6:
			// Unlike case 5, reports the distance actually passed in.
			total_km_dis = MathUtil.meter2Km(distance);
			seconds = time;
			avgPace = sportCalculateHelper.getAvgPace();
			avgHr = sportCalculateHelper.getAvgHr();
			totalStep = sportCalculateHelper.getTotalSteps();
			avgPicth = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, seconds);
			
			km_text = Number2Text.double2Text(total_km_dis)+"公里";
			duration_text = "用时" + DateUtil.seconds2MinTxt(seconds);
			pace_text =  "平均配速" + DateUtil.seconds2MinTxt(avgPace);
			hr_text ="平均心率" +Number2Text.n2Text(avgHr);
			steps_text =  "跑了"+ totalStep + "步";
			pitch_text =  "平均步频" + avgPicth;
			kcal_text = "消耗了"+kcal+"大卡";
			
	    	String pojilu_text = null;	    	
			
			sb.append("运动已结束，本次运动了");
			if (0d != total_km_dis && voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}
			if (seconds != 0 && voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (avgPace != 0&&1== voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (avgHr != 0 && voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (totalStep != 0 && 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (avgPicth != 0 && 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0d != kcal && 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			if(!TextUtils.isEmpty(pojilu_text)){
				sb.append(pojilu_text);
			}
			break;
		default:
			break;
		}
		return sb.toString();
	}



	private String getCompeleteText(SportInfo sportInfo) {
		
		// Uses the stored totals of the finished SportInfo rather than the live calculator, with
		// the same switch rules as getSpeakText.
		double total_km_dis = MathUtil.meter2Km(sportInfo.getDistance());
		int seconds = sportInfo.getDuration();
		int avgPace =  sportInfo.getAvg_pace();
		int avgHr = sportInfo.getAvg_hr();
		int totalStep = sportInfo.getStep();
		int avgPicth =  sportInfo.getAvg_pitch();
		double kcal = sportInfo.getKcal();
		String km_text = Number2Text.double2Text(total_km_dis)+"公里";
		String  duration_text = "用时" + DateUtil.seconds2MinTxt(seconds);
		String pace_text =  "平均配速" + DateUtil.seconds2MinTxt(avgPace);
		String hr_text ="平均心率" +Number2Text.n2Text(avgHr);
		String steps_text =  "跑了"+ totalStep + "步";
		String pitch_text =  "平均步频" + avgPicth;
		String kcal_text = "消耗了"+kcal+"大卡";
		
    	String pojilu_text = null;
		
		StringBuilder sb = new StringBuilder();
		sb.append("运动已结束，本次运动了");
		if (0d != total_km_dis && voiceTipValue.getDis_is_open() == 0) {
			sb.append(km_text).append(",");
		}
		if (seconds != 0 && voiceTipValue.getTime_is_open() == 0) {
			sb.append(duration_text).append(",");
		}
		if (avgPace!=0&&1== voiceTipValue.getPace_is_open()) {
			sb.append(pace_text).append(",");
		}
		if (avgHr != 0 && voiceTipValue.getHr_is_open() == 0) {
			sb.append(hr_text).append(",");
			
		}
		if (totalStep != 0 && 1 == voiceTipValue.getStep_is_open()) {
			sb.append(steps_text).append(",");
		}
		if (avgPicth != 0 && 1 == voiceTipValue.getPitch_is_open()) {
			sb.append(pitch_text).append(",");
		}
		if (0d != kcal && 1 == voiceTipValue.getKcal_is_open()) {
			sb.append(kcal_text).append(",");
		}
		if(!TextUtils.isEmpty(pojilu_text)){
			sb.append(pojilu_text);
		}
		return sb.toString();
	}

	//按500米取整后转换为公里
	private double parse_distance(double ori_distance){
		// Floors to a multiple of 500 by subtracting the remainder: 1730 becomes 1730 % 500 = 230
		// off, giving 1500, which is returned as 1.5 km.
		int int_dis = praseDouble2Integeral(ori_distance);
		int l =	int_dis%500;
		int_dis -= l;
		
		double convert_dis = MathUtil.meter2Km(int_dis);
		return 	convert_dis;
	}
	
	private int praseDouble2Integeral(double orginal_value){
		// Truncates toward zero by cutting the decimal text at the point, so 1730.6 becomes 1730
		// and -3.7 becomes -3.
		String original = String.valueOf(orginal_value);
		if(original.contains(".")){
			original = original.substring(0,original.indexOf("."));
		}
		return Integer.valueOf(original);
	}
}
