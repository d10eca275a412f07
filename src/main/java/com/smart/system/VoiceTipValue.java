/*
 * Holds the voice-prompt and sport display settings as plain int fields, all 0 by default. The
 * static getVoiceTipValue loads an instance through VoiceSetDbHelper and falls back to a new
 * default one when the load gives null; upate forwards key and value arrays to VoiceSetDbHelper.
 * Setters change only the object in memory, so callers save a change separately through upate, as
 * the settings activity does after each setter.
 */
package com.smart.system;

public class VoiceTipValue
{
    /**
     * The settings activity passes these field names as the keys to upate, e.g. "sound_is_open".
     */
    private int sound_is_open = 0; // 主开关（1代表关闭语音提示，其他值都代表打开语音提示）
    private int volume = 0; // 音量
    private int voice_sex = 0; // 声音 默认0代表男声，1代表女声。
    private int interval_type = 0; // 语音播报间隔(0 按距离，1 按时间，默认是按距离)
    private int interval_dis = 0; // 距离间隔单位米
    private int interval_time = 0; // 时间间隔 单位秒

    private int time_is_open = 0;
    private int dis_is_open = 0;
    private int pace_is_open = 0;
    private int hr_is_open = 0;
    private int step_is_open = 0;
    private int pitch_is_open = 0;
    private int kcal_is_open = 0;

    private int posture_is_open = 0;
    private int break_record_is_open = 0;
    private int inspire_record_is_open = 0;
    private int hr_range_set_is_open = 0;

    /**
     * These three are not set by the long constructor and stay 0 unless their setters are called.
     */
    private int is_auto_pause = 0; // 自动暂停开关
    private int is_screen_always_on_in = 0; // 室内运动常亮屏幕开关
    private int is_screen_always_on_out = 0; // 室外跑步常亮屏幕开关

    /**
     * All fields start at 0; this is the instance getVoiceTipValue returns when nothing is loaded.
     */
    public VoiceTipValue()
    {
        super();
    }

    /**
     * Takes values in field order from sound_is_open to hr_range_set_is_open; the pause and screen
     * fields are left at 0.
     */
    public VoiceTipValue(int sound_is_open, int volume, int voice_sex, int interval_type, int interval_dis, int interval_time, int time_is_open, int dis_is_open,
                         int pace_is_open, int hr_is_open, int step_is_open, int pitch_is_open, int kcal_is_open, int posture_is_open, int break_record_is_open, int inspire_record_is_open, int hr_range_set_is_open)
    {
        super();
        this.sound_is_open = sound_is_open;
        this.volume = volume;
        this.voice_sex = voice_sex;
        this.interval_type = interval_type;
        this.interval_dis = interval_dis;
        this.interval_time = interval_time;
        this.time_is_open = time_is_open;
        this.dis_is_open = dis_is_open;
        this.pace_is_open = pace_is_open;
        this.hr_is_open = hr_is_open;
        this.step_is_open = step_is_open;
        this.pitch_is_open = pitch_is_open;
        this.kcal_is_open = kcal_is_open;
        this.posture_is_open = posture_is_open;
        this.break_record_is_open = break_record_is_open;
        this.inspire_record_is_open = inspire_record_is_open;
        this.hr_range_set_is_open = hr_range_set_is_open;
    }

    public static VoiceTipValue getVoiceTipValue()
    {

        VoiceTipValue voiceTipValue = VoiceSetDbHelper.getVoiceTipValue();
        // A null load becomes a default instance, so callers never receive null from here.
        return voiceTipValue == null ? new VoiceTipValue() : voiceTipValue;
    }

    /**
     * Callers pass parallel arrays, new_values[i] for keys[i], as the activity's update does with
     * one entry each; no lengths are checked here.
     */
    public static void upate(String[] keys, Object[] new_values)
    {
        VoiceSetDbHelper.upate(keys, new_values);
    }

    public int getSound_is_open()
    {
        return sound_is_open;
    }

    /**
     * Changes memory only; the activity follows each setter with upate of the same key.
     */
    public void setSound_is_open(int sound_is_open)
    {
        this.sound_is_open = sound_is_open;
    }

    public int getVolume()
    {
        return volume;
    }

    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    public int getVoice_sex()
    {
        return voice_sex;
    }

    public void setVoice_sex(int voice_sex)
    {
        this.voice_sex = voice_sex;
    }

    public int getInterval_type()
    {
        return interval_type;
    }

    public void setInterval_type(int interval_type)
    {
        this.interval_type = interval_type;
    }

    public int getInterval_dis()
    {
        // A stored 0 is replaced by 1000 and written back to the field, so this and every later
        // read return 1000; any other value, e.g. 2000, is returned as is.
        interval_dis = interval_dis == 0 ? 1000 : interval_dis;
        return interval_dis;
    }

    public void setInterval_dis(int interval_dis)
    {
        this.interval_dis = interval_dis;
    }

    public int getInterval_time()
    {
        // No default is substituted here, unlike getInterval_dis, so a stored 0 comes back as 0.
        return interval_time;
    }

    public void setInterval_time(int interval_time)
    {
        this.interval_time = interval_time;
    }

    public int getTime_is_open()
    {
        return time_is_open;
    }

    public void setTime_is_open(int time_is_open)
    {
        this.time_is_open = time_is_open;
    }

    public int getDis_is_open()
    {
        return dis_is_open;
    }

    public void setDis_is_open(int dis_is_open)
    {
        this.dis_is_open = dis_is_open;
    }

    public int getPace_is_open()
    {
        return pace_is_open;
    }

    public void setPace_is_open(int pace_is_open)
    {
        this.pace_is_open = pace_is_open;
    }

    public int getHr_is_open()
    {
        return hr_is_open;
    }

    public void setHr_is_open(int hr_is_open)
    {
        this.hr_is_open = hr_is_open;
    }

    public int getStep_is_open()
    {
        return step_is_open;
    }

    public void setStep_is_open(int step_is_open)
    {
        this.step_is_open = step_is_open;
    }

    public int getPitch_is_open()
    {
        return pitch_is_open;
    }

    public void setPitch_is_open(int pitch_is_open)
    {
        this.pitch_is_open = pitch_is_open;
    }

    public int getKcal_is_open()
    {
        return kcal_is_open;
    }

    public void setKcal_is_open(int kcal_is_open)
    {
        this.kcal_is_open = kcal_is_open;
    }

    public int getPosture_is_open()
    {
        return posture_is_open;
    }

    public void setPosture_is_open(int posture_is_open)
    {
        this.posture_is_open = posture_is_open;
    }

    public int getBreak_record_is_open()
    {
        return break_record_is_open;
    }

    public void setBreak_record_is_open(int break_record_is_open)
    {
        this.break_record_is_open = break_record_is_open;
    }

    public int getInspire_record_is_open()
    {
        return inspire_record_is_open;
    }

    public void setInspire_record_is_open(int inspire_record_is_open)
    {
        this.inspire_record_is_open = inspire_record_is_open;
    }

    public int getHr_range_set_is_open()
    {
        return hr_range_set_is_open;
    }

    public void setHr_range_set_is_open(int hr_range_set_is_open)
    {
        this.hr_range_set_is_open = hr_range_set_is_open;
    }

    public int getIs_auto_pause()
    {
        return is_auto_pause;
    }

    public void setIs_auto_pause(int is_auto_pause)
    {
        this.is_auto_pause = is_auto_pause;
    }

    public int getIs_screen_always_on_in()
    {
        return is_screen_always_on_in;
    }

    public void setIs_screen_always_on_in(int is_screen_always_on_in)
    {
        this.is_screen_always_on_in = is_screen_always_on_in;
    }

    public int getIs_screen_always_on_out()
    {
        return is_screen_always_on_out;
    }

    public void setIs_screen_always_on_out(int is_screen_always_on_out)
    {
        this.is_screen_always_on_out = is_screen_always_on_out;
    }

}
