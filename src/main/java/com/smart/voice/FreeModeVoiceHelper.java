/*
 * Builds spoken progress reports and an end-of-workout summary, and hands each text to the speech
 * singleton. speak() builds a mid-run report. It rounds the raw distance down to a 500 m step and
 * reads per-kilometre figures from the shared SportCalculateHelper. onSportComplete() reads
 * finished totals from a SportInfo instead. Both texts add each item only if VoiceTipValue allows
 * it. setVoiceTipValue must therefore be called before either method, because every flag lookup
 * goes through that field.
 */
package com.smart.voice;

import android.text.TextUtils;

import com.aimer.sport.R;
import com.smart.application.IApplication;
import com.smart.calorie.CalorieUtil;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.system.VoiceTipValue;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.util.Random;

public class FreeModeVoiceHelper {
    /**
     * Supplies per-kilometre pace, heart rate and step data. SportVoiceHelper passes this same
     * instance to its other mode helpers.
     */
    private SportCalculateHelper sportCalculateHelper = null;
    /**
     * Display flags, read on every report. SportVoiceHelper hands this one instance to all three
     * mode helpers, so a change to it shows up in the next text of any of them.
     */
    private VoiceTipValue voiceTipValue = null;

    public FreeModeVoiceHelper(SportCalculateHelper sportCalculateHelper) {
        this.sportCalculateHelper = sportCalculateHelper;
    }

    public void setVoiceTipValue(VoiceTipValue voiceTipValue) {
        this.voiceTipValue = voiceTipValue;
    }

    public void speak(int time, double distance) {
        // Only report type 1 produces text.
        String speak_text = getSpeakText(1, time, distance);
        BaiduVoice.getInstance().speak(true, speak_text);
    }

    public void onSportComplete(SportInfo sportInfo) {
        String speak_text = getCompeleteText(sportInfo);
        BaiduVoice.getInstance().speak(true, speak_text);
    }

    /**
     * Takes the kilometre index from the rounded distance and uses it for pace, heart rate and
     * pitch. Steps are a whole-workout total, and calories use the unrounded distance. Each item
     * is added with a trailing comma only when its value is nonzero and its flag allows it. A
     * random tip goes last.
     */
    private String getSpeakText(int type, int time, double distance) {
        double km = parse_distance(distance);
        int km_seq = MathUtil.double2Integer(km);

        int duration = time;

        // The per-km lookups use km_seq, the whole number that MathUtil.double2Integer makes from
        // the rounded km value, not from the raw distance.
        int pace = sportCalculateHelper.getKmPace(km_seq);
        int avg_hr = sportCalculateHelper.getkmAvgHr(km_seq);
        int steps = sportCalculateHelper.getTotalSteps();
        int pitch = sportCalculateHelper.getKmSteps(km_seq);
        // Calories use the raw distance, so they can differ from the per-km figures, which use the
        // rounded distance.
        double kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);

        String[] mRunningTip = IApplication.getInstance().getResources()
                .getStringArray(R.array.running_tip);
        int length = mRunningTip.length;
        // nextInt(20) gives 0..19, and % length folds that into the array's index range. An empty
        // array makes the modulo throw ArithmeticException.
        String tips = mRunningTip[new Random().nextInt(20) % length];

        StringBuilder builder = new StringBuilder();
        // Any type other than 1 falls through and returns an empty string.
        switch (type) {
            case 1:
                String km_text = "\u5df2\u8fd0\u52a8" + Number2Text.double2Text(km)
                        + "\u516c\u91cc";
                String duration_text = "\u7528\u65f6" + DateUtil.seconds2MinTxt(duration);
                String pace_text = "\u6700\u8fd1\u4e00\u516c\u91cc\u914d\u901f" + DateUtil.seconds2MinTxt(pace);
                String hr_text = "\u6700\u8fd1\u4e00\u516c\u91cc\u5e73\u5747\u5fc3\u7387"
                        + Number2Text.n2Text(avg_hr);
                String steps_text = "\u8dd1\u4e86" + steps + "\u6b65";
                String pitch_text = "\u6700\u8fd1\u4e00\u516c\u91cc\u5e73\u5747\u6b65\u9891"
                        + pitch;
                String kcal_text = "\u6d88\u8017\u4e86" + kcal + "\u5927\u5361";

                // Distance, time and heart rate are added when their flag is 0. Pace, steps,
                // pitch, calories and the tip need a flag of 1.
                if (0.0 != km && voiceTipValue.getDis_is_open() == 0) {
                    builder.append(km_text).append(",");
                }

                if (duration != 0 && voiceTipValue.getTime_is_open() == 0) {
                    builder.append(duration_text).append(",");
                }

                if (pace != 0 && 1 == voiceTipValue.getPace_is_open()) {
                    builder.append(pace_text).append(",");
                }

                if (avg_hr != 0 && voiceTipValue.getHr_is_open() == 0) {
                    builder.append(hr_text).append(",");
                }

                if (steps != 0 && 1 == voiceTipValue.getStep_is_open()) {
                    builder.append(steps_text).append(",");
                }

                if (pitch != 0 && 1 == voiceTipValue.getPitch_is_open()) {
                    builder.append(pitch_text).append(",");
                }

                if (0.0 != kcal && 1 == voiceTipValue.getKcal_is_open()) {
                    builder.append(kcal_text).append(",");
                }

                // The tip has no trailing comma. When the tip is off and any item was added, the
                // text therefore ends on a comma.
                if (1 == voiceTipValue.getPosture_is_open()) {
                    builder.append(tips);
                }
                break;
        }
        return builder.toString();
    }

    /**
     * Builds the summary from the totals in sportInfo. It opens with a fixed lead phrase and then
     * uses the same value-nonzero and flag rules as the progress report. The distance goes through
     * meter2Km before being spelled out.
     */
    private String getCompeleteText(SportInfo sportInfo) {
        double km = sportInfo.getDistance();
        int duration = sportInfo.getDuration();
        int pace = sportInfo.getAvg_pace();
        int avg_hr = sportInfo.getAvg_hr();
        int steps = sportInfo.getStep();
        int pitch = sportInfo.getAvg_pitch();
        double kcal = sportInfo.getKcal();

        String pojilu_text = null;
        String km_text = Number2Text.double2Text(MathUtil.meter2Km(km)) + "\u516c\u91cc";
        String duration_text = "\u7528\u65f6" + DateUtil.seconds2MinTxt(duration);
        String pace_text = "\u5e73\u5747\u914d\u901f" + DateUtil.seconds2MinTxt(pace);
        String hr_text = "\u5e73\u5747\u5fc3\u7387" + Number2Text.n2Text(avg_hr);
        String steps_text = "\u8dd1\u4e86" + steps + "\u6b65";
        String pitch_text = "\u5e73\u5747\u6b65\u9891" + pitch;
        String kcal_text = "\u6d88\u8017\u4e86" + kcal + "\u5927\u5361";

        StringBuilder builder = new StringBuilder();
        builder.append("\u8fd0\u52a8\u5df2\u7ed3\u675f\uff0c\u672c\u6b21\u8fd0\u52a8\u4e86");

        if (0.0 != km && voiceTipValue.getDis_is_open() == 0) {
            builder.append(km_text).append(",");
        }

        if (duration != 0 && voiceTipValue.getTime_is_open() == 0) {
            builder.append(duration_text).append(",");
        }

        if (pace != 0 && 1 == voiceTipValue.getPace_is_open()) {
            builder.append(pace_text).append(",");
        }

        if (avg_hr != 0 && voiceTipValue.getHr_is_open() == 0) {
            builder.append(hr_text).append(",");
        }

        if (steps != 0 && 1 == voiceTipValue.getStep_is_open()) {
            builder.append(steps_text).append(",");
        }

        if (pitch != 0 && 1 == voiceTipValue.getPitch_is_open()) {
            builder.append(pitch_text).append(",");
        }

        if (0.0 != kcal && 1 == voiceTipValue.getKcal_is_open()) {
            builder.append(kcal_text).append(",");
        }

        if (!TextUtils.isEmpty(pojilu_text)) {
            builder.append(pojilu_text);
        }
        return builder.toString();
    }

    // Rounds the distance in meters down to a multiple of 500 m and returns it in km.
    private double parse_distance(double distance) {
        // Example: 1234.7 truncates to 1234. 1234 % 500 = 234, so 1000 m is passed to meter2Km.
        int doublbe_2_integral = praseDouble2Integeral(distance);
        int left_integral = doublbe_2_integral % 500;
        int result_integral = doublbe_2_integral - left_integral;
        double result_km = MathUtil.meter2Km(result_integral);
        return result_km;
    }

    private int praseDouble2Integeral(double double_value) {
        // Cuts the decimal text at the point, which truncates toward zero. For example, 1234.7
        // gives "1234" and 999.0 gives "999".
        String double_text = String.valueOf(double_value);
        if (double_text.contains(".")) {
            double_text = double_text.substring(0, double_text.indexOf("."));
        }

        return Integer.valueOf(double_text);
    }
}
