/*
 * Shows and edits the voice-prompt settings for sport sessions. Settings are loaded into a shared
 * VoiceTipValue and copied into this activity's int fields by initDataViews, which then paints
 * every switch, the voice choice and the interval label. A click is routed by view id to
 * onCliecked, which flips the value on that VoiceTipValue, stores the one key through update, and
 * calls initDataViews again so fields and views are redrawn from the changed object. The volume
 * bar drives the system music stream directly, and the title's right button speaks a sample prompt
 * built from the current flags.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aimer.sport.R;
import com.smart.application.IApplication;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.Number2Text;
import com.smart.voice.SportVoiceHelper;
import com.utils.lib.ss.common.MathUtil;

public class VoiceTipSetActivity extends BaseActivitiy
{
    private CommonTitleView commonTitleView = null;

    private ImageView voiceSetBtn = null;
    private LinearLayout voiceSeekLayout = null;
    private SeekBar seekBar = null;

    private RelativeLayout voiceMaleLayout = null;
    private RelativeLayout voiceFemaleLayout = null;
    private ImageView voiceMaleBtn = null;
    private ImageView voiceFeMaleBtn = null;

    private LinearLayout voiceSetDetailLayout = null;
    private LinearLayout voiceIntervalLayout = null;
    private CustomFontTextView interval_value_TextView = null;
    private ImageView timeSetBtn = null;
    private ImageView distanceSetBtn = null;
    private ImageView paceSetBtn = null;
    private ImageView hrSetBtn = null;
    private ImageView stepsCountSetBtn = null;
    private ImageView pitchSetBtn = null;
    private ImageView calorieSetBtn = null;
    private ImageView ziShiSetBtn = null;
    private ImageView recordSetBtn = null;
    private ImageView inspireSetBtn = null;
    private ImageView hrRangeSetBtn = null;
    /**
     * Maps view id to switch or check-mark image so onVoiceSetEnabled can show, hide or repaint
     * them all in one loop; the voice_set_btn entry is handled differently there.
     */
    private SparseArray<ImageView> array = new SparseArray<ImageView>();

    /**
     * Changed in memory by onCliecked before initDataViews reads it back; replaced by a fresh load
     * in onRestart.
     */
    private VoiceTipValue voiceTipValue = null;

    /**
     * These int fields are copies of voiceTipValue and are set only in initDataViews, so right
     * after a setter call they still hold the old value until that method runs.
     */
    int sound_is_open = 0; // 主开关（1代表关闭语音提示，其他值都代表打开语音提示）
    int volume = 0; // 音量
    int voice_sex = 0; // 声音 默认0代表男声，1代表女声。
    int interval_type = 0; // 语音播报间隔(0 按距离，1 按时间，默认是按距离)
    int interval_dis = 0; // 距离间隔单位米
    int interval_time = 0; // 时间间隔 单位秒

    /**
     * The meaning of 0 differs by item: initDataViews paints time, distance, heart rate, posture
     * and heart-rate range as on when 0, and pace, steps, pitch, calories, record and inspire as
     * on when 1.
     */
    int time_is_open = 0;
    int dis_is_open = 0;
    int pace_is_open = 0;
    int hr_is_open = 0;
    int step_is_open = 0;
    int pitch_is_open = 0;
    int kcal_is_open = 0;
    int posture_is_open = 0;
    int break_record_is_open = 0;
    int inspire_record_is_open = 0;
    int hr_range_set_is_open = 0;

    /**
     * One listener for every clickable switch and both voice rows; dispatch is by the clicked
     * view's id.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            onCliecked(v.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content view is set first so the findViewById calls in initTitle and initViews find
        // their views if they run during the superclass onCreate.
        setContentView(R.layout.voice_tip_set_acitivity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle()
    {
        this.commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText("语音提示设置");

        // The right button plays a sample prompt through audition; onVoiceSetEnabled hides it
        // while voice prompts are off.
        commonTitleView.setRightBtnText("试听");
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
        {

            @Override
            public void onRightBtnClick()
            {
                audition();
            }

            @Override
            public void onLeftBtnClick()
            {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews()
    {

        voiceSetBtn = (ImageView)findViewById(R.id.voice_set_btn);

        voiceSeekLayout = (LinearLayout)findViewById(R.id.voice_seek_layout);
        seekBar = (SeekBar)findViewById(R.id.volume_seek);

        voiceSetDetailLayout = (LinearLayout)findViewById(R.id.voice_set_detail_layout);
        voiceMaleLayout = (RelativeLayout)findViewById(R.id.voice_male_layout);
        voiceFemaleLayout = (RelativeLayout)findViewById(R.id.voice_female_layout);
        voiceMaleBtn = (ImageView)findViewById(R.id.voice_male_btn);
        voiceFeMaleBtn = (ImageView)findViewById(R.id.voice_female_btn);

        voiceIntervalLayout = (LinearLayout)findViewById(R.id.voice_interval_layout);
        interval_value_TextView = (CustomFontTextView)this.findViewById(R.id.interval_value_textview);
        timeSetBtn = (ImageView)findViewById(R.id.time_set_btn);
        distanceSetBtn = (ImageView)findViewById(R.id.distance_set_btn);
        paceSetBtn = (ImageView)findViewById(R.id.pace_set_btn);
        hrSetBtn = (ImageView)findViewById(R.id.hr_set_btn);
        stepsCountSetBtn = (ImageView)findViewById(R.id.steps_count_set_btn);
        pitchSetBtn = (ImageView)findViewById(R.id.pitch_set_btn);
        calorieSetBtn = (ImageView)findViewById(R.id.calorie_set_btn);
        ziShiSetBtn = (ImageView)findViewById(R.id.zishi_set_btn);
        recordSetBtn = (ImageView)findViewById(R.id.record_set_btn);
        inspireSetBtn = (ImageView)findViewById(R.id.inspire_set_btn);
        hrRangeSetBtn = (ImageView)findViewById(R.id.hr_range_set_btn);

        // The voice rows take the clicks, not their check-mark images, which are only shown or
        // hidden.
        voiceSetBtn.setOnClickListener(listener);
        voiceMaleLayout.setOnClickListener(listener);
        voiceFemaleLayout.setOnClickListener(listener);
        timeSetBtn.setOnClickListener(listener);
        distanceSetBtn.setOnClickListener(listener);
        paceSetBtn.setOnClickListener(listener);
        hrSetBtn.setOnClickListener(listener);
        stepsCountSetBtn.setOnClickListener(listener);
        pitchSetBtn.setOnClickListener(listener);
        calorieSetBtn.setOnClickListener(listener);
        ziShiSetBtn.setOnClickListener(listener);
        recordSetBtn.setOnClickListener(listener);
        inspireSetBtn.setOnClickListener(listener);
        hrRangeSetBtn.setOnClickListener(listener);

        // Keys are view ids so the loop in onVoiceSetEnabled can tell the master switch apart from
        // the other images.
        array.put(R.id.voice_set_btn, voiceSetBtn);
        array.put(R.id.voice_male_btn, voiceMaleBtn);
        array.put(R.id.voice_female_btn, voiceFeMaleBtn);
        array.put(R.id.time_set_btn, timeSetBtn);
        array.put(R.id.distance_set_btn, distanceSetBtn);
        array.put(R.id.pace_set_btn, paceSetBtn);
        array.put(R.id.hr_set_btn, hrSetBtn);
        array.put(R.id.steps_count_set_btn, stepsCountSetBtn);
        array.put(R.id.pitch_set_btn, pitchSetBtn);
        array.put(R.id.calorie_set_btn, calorieSetBtn);
        array.put(R.id.zishi_set_btn, ziShiSetBtn);
        array.put(R.id.record_set_btn, recordSetBtn);
        array.put(R.id.inspire_set_btn, inspireSetBtn);
        array.put(R.id.hr_range_set_btn, hrRangeSetBtn);

        // Loading must come after all the lookups above, because initDataViews touches nearly
        // every view.
        voiceTipValue = VoiceTipValue.getVoiceTipValue();
        initDataViews();
        initSeekBar();
    }

    /**
     * Copies every value from voiceTipValue into the fields and repaints the screen; onCliecked
     * and onRestart call it after changing or reloading voiceTipValue.
     */
    private void initDataViews()
    {
        sound_is_open = voiceTipValue.getSound_is_open();
        volume = voiceTipValue.getVolume();
        voice_sex = voiceTipValue.getVoice_sex();
        interval_type = voiceTipValue.getInterval_type();
        // getInterval_dis never returns 0, because it substitutes 1000 for a stored 0.
        interval_dis = voiceTipValue.getInterval_dis();
        interval_time = voiceTipValue.getInterval_time();
        time_is_open = voiceTipValue.getTime_is_open();
        dis_is_open = voiceTipValue.getDis_is_open();
        pace_is_open = voiceTipValue.getPace_is_open();
        hr_is_open = voiceTipValue.getHr_is_open();
        step_is_open = voiceTipValue.getStep_is_open();
        pitch_is_open = voiceTipValue.getPitch_is_open();
        kcal_is_open = voiceTipValue.getKcal_is_open();
        posture_is_open = voiceTipValue.getPosture_is_open();
        break_record_is_open = voiceTipValue.getBreak_record_is_open();
        inspire_record_is_open = voiceTipValue.getInspire_record_is_open();
        hr_range_set_is_open = voiceTipValue.getHr_range_set_is_open();

        // 开启
        voiceSetBtn.setImageResource(sound_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
        // 不启用时的变化
        onVoiceSetEnabled(sound_is_open==0);
        // Per-item details are painted only when the master switch is not 1; otherwise the views
        // keep the hidden state onVoiceSetEnabled just gave them. onVoiceSetEnabled runs first
        // because its loop makes both check marks visible, and the lines below must then hide the
        // unselected one.
        if (1 != sound_is_open)
        {
            // Distance mode: the metre value goes through MathUtil.meter2Km and
            // Number2Text.double2Text, with 1.0 used when it is 0.
            if (interval_type == 0)
            {
                interval_value_TextView.setText("每 "
                        + Number2Text.double2Text(interval_dis == 0 ? 1.0 : MathUtil.meter2Km(interval_dis)) + " 公里");
            }
            else
            {
                // Seconds are divided by 60 in integer arithmetic, so 300 shows "每 5 分钟" and 90
                // shows "每 1 分钟".
                interval_value_TextView.setText("每 " + interval_time / 60 + " 分钟");
            }

            // Exactly one check mark is shown: 0 selects the male row, any other value the female
            // row.
            voiceMaleBtn.setVisibility(voice_sex == 0 ? View.VISIBLE : View.INVISIBLE);
            voiceFeMaleBtn.setVisibility(voice_sex != 0 ? View.VISIBLE : View.INVISIBLE);

            timeSetBtn.setImageResource(time_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
            distanceSetBtn.setImageResource(dis_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
            paceSetBtn.setImageResource(pace_is_open==0?R.drawable.switch_off:R.drawable.switch_on);
            hrSetBtn.setImageResource(hr_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
            stepsCountSetBtn.setImageResource(step_is_open==0?R.drawable.switch_off:R.drawable.switch_on);
            pitchSetBtn.setImageResource(pitch_is_open==0?R.drawable.switch_off:R.drawable.switch_on);
            calorieSetBtn.setImageResource(kcal_is_open==0?R.drawable.switch_off:R.drawable.switch_on);
            ziShiSetBtn.setImageResource(posture_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
            recordSetBtn.setImageResource(break_record_is_open==0?R.drawable.switch_off:R.drawable.switch_on);
            inspireSetBtn.setImageResource(inspire_record_is_open==0?R.drawable.switch_off:R.drawable.switch_on);
            hrRangeSetBtn.setImageResource(hr_range_set_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
        }

    }

    private void initSeekBar()
    {
        // Volume is read from and written to the system music stream; the volume field is not used
        // for this.
        final AudioManager audioManager = (AudioManager)IApplication.getInstance().getSystemService(
                Context.AUDIO_SERVICE);
        int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(max_volume);
        // Progress is set before the listener is attached, so this first value does not call
        // setStreamVolume.
        seekBar.setProgress(mVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Every change, including each step while dragging, sets the stream at once; flags
                // 0 means no system volume panel is shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
    }

    /**
     * Each toggle case flips the clicked flag (0 becomes 1, any other value becomes 0), stores it
     * on voiceTipValue, saves that key, and then reaches initDataViews after the switch to redraw.
     */
    private void onCliecked(int viewId)
    {
        int new_value;
        switch (viewId)
        {
        case R.id.voice_set_btn:
            // Example: 0 becomes 1, and the redraw then hides the volume row and detail list.
            new_value = sound_is_open==0?1:0;
            voiceTipValue.setSound_is_open(new_value);
            update("sound_is_open", new_value);
            break;
        case R.id.voice_male_layout:
            // Picking the row already selected writes the current value again and returns early,
            // skipping the redraw.
            if (voice_sex == 0)
            {
                update("voice_sex", voice_sex);
                return;
            }
            new_value = 0;
            voiceTipValue.setVoice_sex(new_value);
            update("voice_sex", new_value);
            break;
        case R.id.voice_female_layout:
            if (1 == voice_sex)
            {
                update("voice_sex", voice_sex);
                return;
            }
            new_value = 1;
            voiceTipValue.setVoice_sex(new_value);
            update("voice_sex", new_value);
            break;
        case R.id.time_set_btn:
            new_value = time_is_open==0?1:0;
            voiceTipValue.setTime_is_open(new_value);
            update("time_is_open", new_value);
            break;
        case R.id.distance_set_btn:
            new_value = dis_is_open==0?1:0;
            voiceTipValue.setDis_is_open(new_value);
            update("dis_is_open", new_value);
            break;
        case R.id.pace_set_btn:
            new_value = pace_is_open==0?1:0;
            voiceTipValue.setPace_is_open(new_value);
            update("pace_is_open", new_value);
            break;
        case R.id.hr_set_btn:
            new_value = hr_is_open==0?1:0;
            voiceTipValue.setHr_is_open(new_value);
            update("hr_is_open", new_value);
            break;
        case R.id.steps_count_set_btn:
            new_value = step_is_open==0?1:0;
            voiceTipValue.setStep_is_open(new_value);
            update("step_is_open", new_value);
            break;
        case R.id.pitch_set_btn:
            new_value = pitch_is_open==0?1:0;
            voiceTipValue.setPitch_is_open(new_value);
            update("pitch_is_open", new_value);
            break;
        case R.id.calorie_set_btn:
            new_value = kcal_is_open==0?1:0;
            voiceTipValue.setKcal_is_open(new_value);
            update("kcal_is_open", new_value);
            break;
        case R.id.zishi_set_btn:
            new_value = posture_is_open==0?1:0;
            voiceTipValue.setPosture_is_open(new_value);
            update("posture_is_open", new_value);
            break;
        case R.id.record_set_btn:
            new_value = break_record_is_open==0?1:0;
            voiceTipValue.setBreak_record_is_open(new_value);
            update("break_record_is_open", new_value);
            break;
        case R.id.inspire_set_btn:
            new_value = inspire_record_is_open==0?1:0;
            voiceTipValue.setInspire_record_is_open(new_value);
            update("inspire_record_is_open", new_value);
            break;
        case R.id.hr_range_set_btn:
            new_value = hr_range_set_is_open==0?1:0;
            voiceTipValue.setHr_range_set_is_open(new_value);
            update("hr_range_set_is_open", new_value);
            break;
        default:
            break;
        }
        // Reads back the value just set on voiceTipValue; an id with no case still redraws, with
        // nothing changed.
        initDataViews();
    }

    /**
     * Opens TtsIntervalActivity with the current mode and both intervals under request code 100;
     * isTimeInterval is true for any interval_type other than 0. New values appear here once
     * onRestart reloads them.
     */
    public void onTimeIntervalClick(View view)
    {
        Intent intent = new Intent(context, TtsIntervalActivity.class);
        intent.putExtra("isTimeInterval", (interval_type != 0));
        intent.putExtra("timeInterval", interval_time);
        intent.putExtra("distanceInterval", interval_dis);
        startActivityForResult(intent, 100);
    }

    /**
     * Follows the master switch: when off, the volume row and detail list go GONE, the voice and
     * interval rows are disabled, the right title button is hidden and the interval label loses
     * its arrow.
     */
    private void onVoiceSetEnabled(boolean onVoiceBtnShow)
    {
        voiceSeekLayout.setVisibility((onVoiceBtnShow ? View.VISIBLE : View.GONE));
        // Both check marks are hidden first; when enabled, the loop below shows them again and
        // initDataViews then hides the unselected one.
        voiceMaleBtn.setVisibility(View.INVISIBLE);
        voiceFeMaleBtn.setVisibility(View.INVISIBLE);

        voiceMaleLayout.setEnabled(onVoiceBtnShow);
        voiceFemaleLayout.setEnabled(onVoiceBtnShow);
        voiceIntervalLayout.setEnabled(onVoiceBtnShow);
        commonTitleView.setRightBtnVisibility(onVoiceBtnShow?View.VISIBLE:View.INVISIBLE);
        voiceSetDetailLayout.setVisibility((onVoiceBtnShow ? View.VISIBLE : View.GONE));
        if (onVoiceBtnShow)
        {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size.
            Drawable drawable = getResources().getDrawable(R.drawable.right_arrow_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            interval_value_TextView.setCompoundDrawables(null, null, drawable, null);
        }
        else
        {
            Drawable drawable = getResources().getDrawable(R.drawable.right_arrow_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            interval_value_TextView.setCompoundDrawables(null, null, null, null);
        }

        int length = array.size();
        for (int i = 0; i < length; i++)
        {
            int key = array.keyAt(i);
            // get the object by the key.
            ImageView obj = array.get(key);

            // The master switch is repainted instead of hidden, so it stays visible and clickable
            // while everything else is off.
            if (key == R.id.voice_set_btn)
            {
                obj.setImageResource(onVoiceBtnShow ? R.drawable.switch_on : R.drawable.switch_off);
            }
            else
            {
                obj.setVisibility(onVoiceBtnShow ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    /**
     * Wraps one key and value into the parallel arrays VoiceTipValue.upate takes; keys are the
     * field names, e.g. ("voice_sex", 1).
     */
    private void update(String key, Object new_value)
    {
        String[] keys =
        { key };
        Object[] new_values =
        { new_value };
        VoiceTipValue.upate(keys, new_values);
    }

    /**
     * Builds one sample sentence from the current fields and speaks it with SportVoiceHelper.
     * Distance, time, heart-rate, posture and heart-rate range parts are added when their flag is
     * 0; pace, steps, pitch and calories when it is 1. The record and inspire flags add nothing.
     */
    private void audition()
    {
        StringBuilder builder = new StringBuilder();

        if (dis_is_open == 0)
        {
            builder.append("已运动1公里，");
        }
        if (time_is_open == 0)
        {
            builder.append("用时4分三十秒，");
        }
        if (1 == pace_is_open)
        {
            builder.append("最近1公里配速4分三十秒，");
        }
        if (hr_is_open == 0)
        {
            builder.append("最近1公里平均心率一百五十八，");
        }
        if (1 == step_is_open)
        {
            builder.append("跑了八百一十步，");
        }
        if (1 == pitch_is_open)
        {
            builder.append("最近1公里平均步频一百八十，");
        }
        if (1 == kcal_is_open)
        {
            builder.append("消耗了六十四大卡,");
        }
        if (posture_is_open == 0)
        {
            builder.append("手臂摆动时保持自然放松。");
        }
        if (hr_range_set_is_open == 0)
        {
            builder.append("当前心率141，已进入有氧燃脂心率范围，请保持。");
        }

        SportVoiceHelper.speak(builder.toString());
    }

    /**
     * Coming back to this screen, e.g. from the interval screen, reloads from storage so values
     * saved elsewhere are shown.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        this.voiceTipValue = VoiceTipValue.getVoiceTipValue();
        initDataViews();
    }
}
