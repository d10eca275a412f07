/*
 * Entry point for workout voice output. It reads the sport type once at construction and sends
 * progress and completion reports to one of three mode helpers. Those helpers share its
 * SportCalculateHelper and VoiceTipValue. Heart-rate readings go to HrVoiceHelper instead. Every
 * path first requires the sound flag to be 0. Progress reports must also pass need2Speak, which
 * tracks the next distance mark in multiple_target.
 */
package com.smart.voice;

import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.system.VoiceTipValue;

public class SportVoiceHelper {
    /**
     * Never reassigned in this class, so the static speak always passes true.
     */
    private static boolean speakable = true;
    private SportCalculateHelper sportCalculateHelper = null;

    private int sport_type = 1;

    private FreeModeVoiceHelper freeModeVoiceHelper = null;
    private TimeModeVoiceHelper timeModeVoiceHelper = null;
    private DisModeVoiceHelper disModeVoiceHelper = null;
    private HrVoiceHelper hrVoiceHelper = null;

    private VoiceTipValue voiceTipValue = null;

    public SportVoiceHelper(SportCalculateHelper sportCalculateHelper) {
        this.sportCalculateHelper = sportCalculateHelper;
        // Read only once, so a later change to SportParam.SPORT_TYPE does not reach this instance.
        sport_type = SportParam.SPORT_TYPE;
        // One settings object is fetched here and handed to the three mode helpers, so they all
        // see the same flags.
        voiceTipValue = VoiceTipValue.getVoiceTipValue();

        freeModeVoiceHelper = new FreeModeVoiceHelper(this.sportCalculateHelper);
        timeModeVoiceHelper = new TimeModeVoiceHelper(this.sportCalculateHelper);
        disModeVoiceHelper = new DisModeVoiceHelper(this.sportCalculateHelper);
        hrVoiceHelper = new HrVoiceHelper();

        freeModeVoiceHelper.setVoiceTipValue(voiceTipValue);
        timeModeVoiceHelper.setVoiceTipValue(voiceTipValue);
        disModeVoiceHelper.setVoiceTipValue(voiceTipValue);
    }

    /**
     * Static, so it fetches the settings again on every call instead of using the cached instance.
     */
    public static void speak(String text) {
        if (VoiceTipValue.getVoiceTipValue().getSound_is_open() == 0) {
            BaiduVoice.getInstance().speak(speakable, text);
        }
    }

    public void speakByHr(int heart_rate) {
        if (voiceTipValue.getSound_is_open() == 0) {
            // The range-feedback flag must also be 0 before HrVoiceHelper sees the reading.
            if (voiceTipValue.getHr_range_set_is_open() == 0) {
                hrVoiceHelper.speak(heart_rate);
            }
        }
    }

    public void speak(int time, double distance) {
        if (voiceTipValue.getSound_is_open() == 0) {
            boolean need2Speak = need2Speak(time, distance);
            if (need2Speak) {
                // Types 1, 2 and 3 select the FreeMode, DisMode and TimeMode helpers. Any other
                // type stays silent.
                switch (sport_type) {
                    case 1:
                        freeModeVoiceHelper.speak(time, distance);
                        break;
                    case 2:
                        disModeVoiceHelper.speak(time, distance);
                        break;
                    case 3:
                        timeModeVoiceHelper.speak(time, distance);
                        break;
                }
            }
        }
    }

    public void onSportComplete(SportInfo sportInfo) {
        if (voiceTipValue.getSound_is_open() == 0) {
            switch (sport_type) {
                case 1:
                    freeModeVoiceHelper.onSportComplete(sportInfo);
                    break;
                case 2:
                    disModeVoiceHelper.onSportComplete(sportInfo);
                    break;
                case 3:
                    timeModeVoiceHelper.onSportComplete(sportInfo);
                    break;
            }
        }
    }

    /**
     * The next distance multiple that triggers a report. It starts at 1 and is only ever
     * incremented, never reset.
     */
    private int multiple_target = 1;

    /**
     * Interval type 0 reports at each multiple of interval_dis, and type 1 at each exact multiple
     * of interval_time. Any other type never reports. A mode-specific mark from the distance or
     * time helper (a type above 0) forces a report before these checks.
     */
    private boolean need2Speak(int time, double distance) {
        boolean need2speak = true;
        int interval_type = voiceTipValue.getInterval_type();
        switch (interval_type) {
            case 0:
                if (2 == sport_type) {
                    int distance_type = disModeVoiceHelper.get_distance_type(distance);
                    if (distance_type > 0) {
                        int interval_dis = voiceTipValue.getInterval_dis();
                        // A mode mark still advances the multiple when it has been passed, so the
                        // regular report at that distance is not given again.
                        if (distance >= (multiple_target * interval_dis)) {
                            multiple_target++;
                        }
                        break;
                    }
                } else if (3 == sport_type) {
                    int time_type = timeModeVoiceHelper.get_Time_type(time);
                    if (time_type > 0) {
                        break;
                    }
                }
                int interval_dis = voiceTipValue.getInterval_dis();
                // Example with interval_dis 1000 and multiple_target 1: 999 returns false, while
                // 1003 speaks and moves the next mark to 2000. A jump past several marks advances
                // only one per call, so the following calls also speak until the target catches
                // up.
                if (distance < (multiple_target * interval_dis)) {
                    return false;
                }
                multiple_target++;
                break;

            case 1:
                if (3 == sport_type) {
                    int time_type = timeModeVoiceHelper.get_Time_type(time);
                    if (time_type > 0) {
                        break;
                    }
                } else if (2 == sport_type) {
                    int distance_type = disModeVoiceHelper.get_distance_type(distance);
                    if (distance_type > 0) {
                        break;
                    }
                }

                int interval_time = voiceTipValue.getInterval_time();
                // interval_time must be nonzero, or the modulo throws ArithmeticException. With
                // 60, times 0, 60 and 120 speak, while 61 does not.
                if (time % interval_time == 0) {
                    break;
                }
                return false;

            default:
                return false;
        }
        return need2speak;
    }
}
