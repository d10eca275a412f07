/*
 * Builds and speaks Chinese progress reports for a sport session that runs against a target time.
 * speak sorts the elapsed time against the target, its half and its 80% mark through getSpeakType.
 * getSpeakType's one-shot flags let each milestone fire only once per instance. getSpeakText then
 * turns live figures from the SportCalculateHelper into one comma-separated sentence and hands it
 * to BaiduVoice. onSportComplete builds the same kind of summary from a finished SportInfo. The
 * VoiceTipValue switches pick which figures are spoken, so setVoiceTipValue must be called before
 * any report other than the 80% one is built.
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

public class TimeModeVoiceHelper {

	/**
	 * Supplies the per-kilometre and whole-session pace, heart rate, step and pitch figures that
	 * getSpeakText reads.
	 */
	private SportCalculateHelper sportCalculateHelper = null;
	
	/**
	 * Copied once from SportParam.TARGET_TIME in the constructor; as an int copy, later changes to
	 * that field are not seen by this instance.
	 */
	private int target_time = 0;
	
	private int half_target_time = 0;
	
	private int percent_80_target_time = 0;
	
	/**
	 * Set by getSpeakType and never cleared, so the half, 80% and completion reports each come out
	 * at most once per instance.
	 */
	private boolean half_skiped = false;
	
	private boolean percent_80_skiped = false;
	
	private boolean has_completed = false;
	
	/**
	 * Per-metric switches. The time, distance and heart-rate phrases are included when their
	 * switch is 0, while pace, steps, pitch and calories need 1.
	 */
	private VoiceTipValue voiceTipValue = null;
	
	/**
	 * Kept apart from the getSpeakType flags, so get_Time_type neither uses up nor is blocked by
	 * the milestones that speak has already announced.
	 */
	private int half_count = 0;
	
	private int percent_80_count = 0;
	
	public TimeModeVoiceHelper(SportCalculateHelper sportCalculateHelper){
		this.sportCalculateHelper = sportCalculateHelper;
		target_time = SportParam.TARGET_TIME;
		// Integer division and the int cast both truncate: a target of 1800 gives 900 and 1440,
		// and a target of 1801 also gives 900 and 1440 (1440.8 cut down).
		half_target_time = target_time / 2;
		percent_80_target_time = (int) (target_time * 0.8);
	}
	
	
	public void setVoiceTipValue(VoiceTipValue voiceTipValue) {
		this.voiceTipValue = voiceTipValue;
	}


	/**
	 * getSpeakType never returns 6, so the end-of-sport summary only comes from calling
	 * getSpeakText directly with type 6 or from onSportComplete.
	 */
	public void speak(int time, double distance){
		//判断要说的内容
		int speakType = getSpeakType(time);
		String speak_text =  getSpeakText(speakType, time, distance);
		BaiduVoice.getInstance().speak(true,speak_text);
	}
	
	public void onSportComplete(SportInfo sportInfo){
		String speak_text =  getCompeleteText(sportInfo);
		BaiduVoice.getInstance().speak(true,speak_text);
	}
	
	/**
	 * Trace with target 1800: time 600 gives 1, the first call at 900 or later gives 2, then 1000
	 * gives 3, the first call at 1440 or later gives 4, 1500 gives 3, the first call at 1800 or
	 * later gives 5, and 1900 gives 1.
	 */
	private int getSpeakType(int time){
		//1为完成1公里，2为完成一半，3为目标时间内播报，4为完成80%的目标时间，5为完成指定目标，6为运动结束并语音报单
		int  type=1;
		
		if(time >= half_target_time){
			// This branch wins for any call at or past the half mark until it has fired once. A
			// first call already past 80% or past the target therefore still reports the half, and
			// the 80% or completion report waits for a later call.
			if(time>= half_target_time && !half_skiped){//完成一半的目标时间
				//调整第一次出现完成一半的目标时间值
				half_skiped = true;
				type = 2;
			}else if(time > half_target_time && time < target_time){
				if( time >= percent_80_target_time && percent_80_skiped==false ){//完成80%的目标时间。（说只剩多少时间就可以完成指定目标）
					//调整第一次出现完成80%的目标时间值
					percent_80_skiped = true;
					type = 4;
				}else{//在目标时间范围内开始计时
					type = 3;
				}
			}else if(time >= target_time && !has_completed){	//时间到了
				has_completed = true;
				type = 5;
			}
		}
		
		
		return type;
	}
	
	/**
	 * Returns 0 for nothing new, 1 the first time the half mark is reached and 2 the first time
	 * the 80% mark is reached. Because the half branch is checked first, 2 can only come on a
	 * later call than 1.
	 */
	public int get_Time_type(int time){
		int  type=0;
		if(time >= half_target_time){
			if(time>= half_target_time && half_count == 0){//完成一半的目标时间
				//调整第一次出现完成一半的目标时间值
				half_count = 1;
				type = 1;
			}else if(time > half_target_time && time < target_time
					&& time >= percent_80_target_time && percent_80_count == 0){//完成80%的目标时间
				//调整第一次出现完成80%的目标时间值
				percent_80_count = 1;
				type = 2;
			}
		}
		return type;
	}
	/**
	 * Each metric phrase is added only when its value is nonzero and its VoiceTipValue switch
	 * allows it. Every added phrase ends with a comma, the last one included. A type outside 1–6
	 * yields an empty string.
	 */
	public String getSpeakText(int type, int time, double distance){
		
		StringBuilder sb = new StringBuilder();
		String duration_text = null;
		String km_text= null;
		String pace_text = null;
		String hr_text = null;
		String steps_text = null;
		String pitch_text = null;
		String kcal_text = null;
		String pojilu_text = null;
		
		double km = 0;
		int duration = 0;
		int pace = 0;
		int avg_hr = 0;
		int steps = 0;
		int pitch = 0;
		double kcal = 0d;
		switch (type) {
		case 1:// 1为完成1公里
			// Distance is rounded down to whole 500 m steps for speech. km_seq then picks the
			// kilometre whose pace, heart rate and pitch are read from the helper.
			km = parse_distance(distance);
			int km_seq = MathUtil.double2Integer(km);
			duration = time;
			pace =  sportCalculateHelper.getKmPace(km_seq);
			avg_hr = sportCalculateHelper.getkmAvgHr(km_seq);
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getKmSteps(km_seq);
			// Calories are estimated from the unrounded distance and the elapsed time, not from
			// the rounded km.
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			duration_text = "已运动" + DateUtil.seconds2MinTxt(duration);
			km_text = "跑了" + Number2Text.double2Text(km) + "公里";
			pace_text = "最近一公里配速" + DateUtil.seconds2MinTxt(pace);
			hr_text = "最近一公里平均心率" + Number2Text.n2Text(avg_hr);
			steps_text ="跑了" + steps + "步";
			pitch_text = "最近一公里平均步频" +pitch;
			kcal_text = "消耗了" + kcal + "大卡";
			if (duration != 0
					&& voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (0.0d != km
					&& voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}

			if (0 != pace
					&& 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (0 != avg_hr
					&& voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (0 != steps
					&& 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (0 != pitch
					&& 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0.0d != kcal
					&& 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
		case 2:// 2为完成一半
			// The half report uses half_target_time in place of the passed time, both as the
			// spoken remaining time and as the calorie duration. Distance is not rounded, and the
			// figures are whole-session averages.
			duration = half_target_time;
			km = MathUtil.meter2Km(distance);
			pace = sportCalculateHelper.getAvgPace();
			avg_hr = sportCalculateHelper.getAvgHr();
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			duration_text = "还剩" + DateUtil.seconds2MinTxt(duration);
			km_text = "跑了" + Number2Text.double2Text(km) + "公里";
			pace_text = "最近一公里配速" + DateUtil.seconds2MinTxt(pace);
			hr_text = "最近一公里平均心率" + Number2Text.n2Text(avg_hr);
			steps_text ="跑了" + steps + "步";
			pitch_text = "最近一公里平均步频" +pitch;
			kcal_text = "消耗了" + kcal + "大卡";
			sb.append("已完成一半,");
			if (duration != 0
					&& voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (0.0d != km
					&& voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}

			if (0 != pace
					&& 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (0 != avg_hr
					&& voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (0 != steps
					&& 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (0 != pitch
					&& 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0.0d != kcal
					&& 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
		case 3:// 3为目标时间内播报
			km = parse_distance(distance);
			km_seq = MathUtil.double2Integer(km);
			// With target 1800 and time 1200, 600 is spoken as the time left; the time phrase is
			// dropped when exactly nothing is left.
			int leftSeconds = this.target_time - time;
			duration = time;
			pace = sportCalculateHelper.getKmPace(km_seq);
			avg_hr = sportCalculateHelper.getkmAvgHr(km_seq);
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getKmSteps(km_seq);
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			duration_text = "还剩" + DateUtil.seconds2MinTxt(leftSeconds);
			km_text = "跑了" + Number2Text.double2Text(km) + "公里";
			pace_text = "最近一公里配速" + DateUtil.seconds2MinTxt(pace);
			hr_text = "最近一公里平均心率" + Number2Text.n2Text(avg_hr);
			steps_text ="跑了" + steps + "步";
			pitch_text = "最近一公里平均步频" +pitch;
			kcal_text = "消耗了" + kcal + "大卡";
			if (leftSeconds != 0
					&& voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (0.0d != km
					&& voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}

			if (0 != pace
					&& 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (0 != avg_hr
					&& voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (0 != steps
					&& 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (0 != pitch
					&& 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0.0d != kcal
					&& 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
		case 4:// 4为完成80%的目标时间
			// The 80% report speaks only the remaining time and reads neither the switches nor the
			// statistics, so it works even before setVoiceTipValue.
			int left_second = this.target_time - time;
			duration_text = "只剩"+DateUtil.seconds2MinTxt(left_second)+"就完成目标了，加油~你能行。";
			sb.append(duration_text);
			break;
		case 5:// 5为完成指定目标
			// The completion report uses the unrounded total distance and whole-session averages.
			// The elapsed time is spoken without a prefix, right after the congratulation.
			double total_km_dis = MathUtil.meter2Km(distance);
			duration = time;
			pace = sportCalculateHelper.getAvgPace();
			avg_hr = sportCalculateHelper.getAvgHr();
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			duration_text = DateUtil.seconds2MinTxt(duration);
			km_text = "跑了" + Number2Text.double2Text(total_km_dis) + "公里";
			pace_text = "最近一公里配速" + DateUtil.seconds2MinTxt(pace);
			hr_text = "最近一公里平均心率" + Number2Text.n2Text(avg_hr);
			steps_text ="跑了" + steps + "步";
			pitch_text = "最近一公里平均步频" +pitch;
			kcal_text = "消耗了" + kcal + "大卡";
			sb.append("恭喜你完成了本次目标，");
			if (duration != 0
					&& voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (0.0d != total_km_dis
					&& voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}

			if (0 != pace
					&& 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (0 != avg_hr
					&& voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (0 != steps
					&& 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (0 != pitch
					&& 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0.0d != kcal
					&& 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			break;
			case 6: // 6为运动结束并语音报单

				// Same figures as the completion report, but with the end-of-sport opening instead
				// of the congratulation.
				total_km_dis = MathUtil.meter2Km(distance);
				duration = time;
				pace = sportCalculateHelper.getAvgPace();
				avg_hr = sportCalculateHelper.getAvgHr();
				steps = sportCalculateHelper.getTotalSteps();
				pitch = sportCalculateHelper.getAvgPitch();
				kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
				duration_text = DateUtil.seconds2MinTxt(duration);
				km_text = "跑了" + Number2Text.double2Text(total_km_dis) + "公里";
				pace_text = "最近一公里配速" + DateUtil.seconds2MinTxt(pace);
				hr_text = "最近一公里平均心率" + Number2Text.n2Text(avg_hr);
				steps_text ="跑了" + steps + "步";
				pitch_text = "最近一公里平均步频" +pitch;
				kcal_text = "消耗了" + kcal + "大卡";

			sb.append("运动已结束，本次运动了,");
			if (duration != 0
					&& voiceTipValue.getTime_is_open() == 0) {
				sb.append(duration_text).append(",");
			}
			if (0.0d != total_km_dis
					&& voiceTipValue.getDis_is_open() == 0) {
				sb.append(km_text).append(",");
			}

			if (0 != pace
					&& 1 == voiceTipValue.getPace_is_open()) {
				sb.append(pace_text).append(",");
			}
			if (0 != avg_hr
					&& voiceTipValue.getHr_is_open() == 0) {
				sb.append(hr_text).append(",");
			}
			if (0 != steps
					&& 1 == voiceTipValue.getStep_is_open()) {
				sb.append(steps_text).append(",");
			}
			if (0 != pitch
					&& 1 == voiceTipValue.getPitch_is_open()) {
				sb.append(pitch_text).append(",");
			}
			if (0.0d != kcal
					&& 1 == voiceTipValue.getKcal_is_open()) {
				sb.append(kcal_text).append(",");
			}
			if (!TextUtils.isEmpty(pojilu_text)) {
				sb.append(pojilu_text);
			}

			break;
		}
		return sb.toString();
	}
	
	
	/**
	 * Takes every figure from the stored SportInfo instead of the live helper, so it still works
	 * after live tracking has stopped. The switch rules and zero-skipping match getSpeakText.
	 */
	private String getCompeleteText(SportInfo sportInfo){
		//跑步结束语音请报数。包括时间 距离（二进一） 配速 心率 （上述字段没有数据跳过） 消耗热量
		StringBuilder sb = new StringBuilder();
		String duration_text = null;
		String km_text= null;
		String pace_text = null;
		String hr_text = null;
		String steps_text = null;
		String pitch_text = null;
		String kcal_text = null;
		String pojilu_text = null;

		int km = 0;
		// The distance is converted as it stands, without the 500 m rounding applied to the
		// running reports.
		double total_km_dis = MathUtil.meter2Km(sportInfo.getDistance());
		int duration = sportInfo.getDuration();
		int pace = sportInfo.getAvg_pace();
		int avg_hr = sportInfo.getAvg_hr();
		int steps = sportInfo.getStep();
		int pitch = sportInfo.getAvg_pitch();
		double kcal = sportInfo.getKcal();

		duration_text = DateUtil.seconds2MinTxt(duration);
		km_text = "跑了" + Number2Text.double2Text(total_km_dis) + "公里";
		pace_text = "最近一公里配速" + DateUtil.seconds2MinTxt(pace);
		hr_text = "最近一公里平均心率" + Number2Text.n2Text(avg_hr);
		steps_text ="跑了" + steps + "步";
		pitch_text = "最近一公里平均步频" +pitch;
		kcal_text = "消耗了" + kcal + "大卡";

		sb.append("运动已结束，本次运动了,");
		if (duration != 0
				&& voiceTipValue.getTime_is_open() == 0) {
			sb.append(duration_text).append(",");
		}
		if (0 != total_km_dis
				&& voiceTipValue.getDis_is_open() == 0) {
			sb.append(km_text).append(",");
		}

		if (0 != pace
				&& 1 == voiceTipValue.getPace_is_open()) {
			sb.append(pace_text).append(",");
		}
		if (0 != avg_hr
				&& voiceTipValue.getHr_is_open() == 0) {
			sb.append(hr_text).append(",");
		}
		if (0 != steps
				&& 1 == voiceTipValue.getStep_is_open()) {
			sb.append(steps_text).append(",");
		}
		if (0 != pitch
				&& 1 == voiceTipValue.getPitch_is_open()) {
			sb.append(pitch_text).append(",");
		}
		if (0.0d != kcal
				&& 1 == voiceTipValue.getKcal_is_open()) {
			sb.append(kcal_text).append(",");
		}
		if (!TextUtils.isEmpty(pojilu_text)) {
			sb.append(pojilu_text);
		}


		return sb.toString();
	}
	
	/**
	 * Works in whole metres: the fraction is cut first, then the remainder modulo 500 is removed.
	 * For example, 499.9 m becomes 499, then 0, and 2500.4 m becomes 2500.
	 */
	private double parse_distance(double distance){
		//以每五百米为单位向下取整，如1001米取为1.0，1522米取为1.5，1789米取为1.5
		int left;
		int doublbe_2_integral =  praseDouble2Integeral(distance);
		left = doublbe_2_integral % 500;
		doublbe_2_integral = doublbe_2_integral - left;
        double result_km = MathUtil.meter2Km(doublbe_2_integral);

		return result_km;
	}
	
	/**
	 * Truncates toward zero by cutting the decimal text: 1522.7 becomes "1522" and -3.9 becomes
	 * -3. "NaN" and "Infinity" contain no dot and make Integer.valueOf throw
	 * NumberFormatException.
	 */
	private int praseDouble2Integeral(double double_value){
		String double_text = String.valueOf(double_value);
		
		if (double_text.contains(".")) {
			double_text = double_text.substring(0, double_text.indexOf("."));
		}
		int result = Integer.valueOf(double_text);
		return result;
	}
}
