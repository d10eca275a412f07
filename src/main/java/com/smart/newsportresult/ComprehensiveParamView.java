/*
 * Shows the summary of one finished workout: freshViews reads a SportInfo and fills labels for
 * distance, time, calories, pace, speed, steps, cadence, stride, heart-rate mode and target, and
 * training type, writing "--" for a zero value. After filling, it may open one of two dialogs: a
 * problem-data notice when the record's status is 2, or, unless point is 1, an upload reminder
 * when the record is still in the unsent list, whose button queues a fresh upload through
 * SportDataNetHelper. initViews must have inflated the layout before freshViews is called, because
 * every label field starts null.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.sport.HrMode;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

public class ComprehensiveParamView extends BaseRelativeLayout {

    private CustomFontDigitTextView distanceTextView = null;
    private CustomFontDigitTextView durationTextView = null;
    private CustomFontDigitTextView calorieTextView = null;

    private CustomFontTextView avgPaceTextView = null;
    private CustomFontTextView avgSpeedTextView = null;
    private CustomFontTextView totalStepsTextView = null;

    private CustomFontTextView avg_pitch_textview = null;
    private CustomFontTextView avgStrideTextView = null;

    private CustomFontTextView avg_hr_textview = null;
    private LinearLayout hrFlagLayout = null;
    private CustomFontTextView hrModetextview = null;
    private CustomFontTextView hrModeValuetextview = null;
    private CustomFontTextView hrPercentTextview = null;

    private CustomFontTextView trainTypeTextview = null;
    private CustomFontTextView trainTypeValueTextview = null;


    /**
     * Display mode flag set through setPoint; the value 1 suppresses the unsent-upload reminder in
     * freshViews, while any other value, including the default 0, allows it.
     */
    private int point = 0;

    /**
     * Id of the record last passed to freshViews, kept so the reminder dialog's button uploads
     * that same record.
     */
    private long sport_id = 0;

    public ComprehensiveParamView(Context context) {
        super(context);
        init();
    }

    public ComprehensiveParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComprehensiveParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void init() {
        super.init();
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    protected void initViews() {

        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children; the ids and widget types must match that layout or the casts or later setText
        // calls fail.
        LayoutInflater.from(context).inflate(R.layout.comprehensive_param_view, this);

        distanceTextView = (CustomFontDigitTextView) findViewById(R.id.distance_textview);
        durationTextView = (CustomFontDigitTextView) findViewById(R.id.duration_textview);
        calorieTextView = (CustomFontDigitTextView) findViewById(R.id.calorie_textview);

        avgPaceTextView = (CustomFontTextView) findViewById(R.id.avg_pace_textview);
        avgSpeedTextView = (CustomFontTextView) findViewById(R.id.avg_speed_textview);
        totalStepsTextView = (CustomFontTextView) findViewById(R.id.total_steps_textview);

        avg_pitch_textview = (CustomFontTextView) findViewById(R.id.avg_pitch_textview);
        avgStrideTextView = (CustomFontTextView) findViewById(R.id.avg_step_seq_textview);

        avg_hr_textview = (CustomFontTextView) findViewById(R.id.avg_hr_textview);
        hrFlagLayout = (LinearLayout) findViewById(R.id.hr_flag_layout);
        hrModetextview = (CustomFontTextView) findViewById(R.id.hr_mode_textview);
        hrModeValuetextview = (CustomFontTextView) findViewById(R.id.hr_mode_value_textview);
        hrPercentTextview = (CustomFontTextView) findViewById(R.id.hr_percent_textview);

        trainTypeTextview = (CustomFontTextView) findViewById(R.id.train_type_textview);
        trainTypeValueTextview = (CustomFontTextView) findViewById(R.id.train_type_value_textview);

    }

    public void freshViews(SportInfo sportInfo) {
        if (null != sportInfo) {
            sport_id = sportInfo.getSport_id();

            int status = sportInfo.getStatus();

            double distance = sportInfo.getDistance();
            int duration = sportInfo.getDuration();
            double kcal = sportInfo.getKcal();
            int avg_pace = sportInfo.getAvg_pace();
            double speed = sportInfo.getSpeed();
            int steps = sportInfo.getStep();
            int avg_pitch = sportInfo.getAvg_pitch();
            int avg_hr = sportInfo.getAvg_hr();

            int sport_hr_type = sportInfo.getSport_hr_type();
            int target_min_hr = sportInfo.getTarget_min_hr();
            int target_max_hr = sportInfo.getTarget_max_hr();

            int sport_type = sportInfo.getSport_type();

            int hr_percent = sportInfo.getTarget_achieved_hr();

            double avg_stride = sportInfo.getAvg_stride();

            // Distance is stored in meters and shown in kilometers; each value here prints "--"
            // when exactly zero instead of a 0 reading.
            distanceTextView.setText(0 == distance ? "--" : Number2Text
                    .double2Text(MathUtil.meter2Km(distance)));

            durationTextView.setText(duration == 0 ? "--" : DateUtil
                    .secondConvert2Hour(duration));
            calorieTextView.setText(0 == kcal ? "--" : Number2Text.double2Text(kcal));

            // Pace is in seconds and formatted by DateUtil; speed, steps, cadence, heart rate and
            // stride get suffixes for km/h, steps, steps per minute, beats per minute and meters
            // per step.
            avgPaceTextView.setText(avg_pace == 0 ? "--" : DateUtil
                    .seconds2RunningPace(avg_pace));
            avgSpeedTextView.setText(0 == speed ? "--" : Number2Text.double2Text(speed)
                    + "公里/小时");
            totalStepsTextView.setText(steps == 0 ? "--" : steps + "步");

            avg_pitch_textview.setText(avg_pitch == 0 ? "--" : avg_pitch + "步/分钟");

            avg_hr_textview.setText(avg_hr == 0 ? "--" : avg_hr + "次/分钟");

            avgStrideTextView.setText(0 == avg_stride ? "--" : Number2Text
                    .double2Text(avg_stride) + "米/步");

            // A heart-rate type above 10 means a user-defined range, shown with its min and max
            // bounds; 0 means no heart-rate target, which shows "--" and hides the flag layout;
            // other types take their name and icon from HrMode.
            if (sport_hr_type>10) {
                hrModetextview.setText("自定义心率范围");
                setCompoundDrawables(hrModetextview, R.drawable.custom_hr_icon);
                hrModeValuetextview.setText(target_min_hr + "~" + target_max_hr + " 次/分钟");
            }else {
                String hr_type_name = HrMode.getModeText(sport_hr_type);
                hrModetextview.setText(hr_type_name);
                setCompoundDrawables(hrModetextview, HrMode.getHrRangeIcon(sport_hr_type));
                if (0 == sport_hr_type) {
                    hrModeValuetextview.setText("--");
                    hrFlagLayout.setVisibility(View.GONE);
                }
                else {
                    hrModeValuetextview.setText(target_min_hr + "~" + target_max_hr + " 次/分钟");
                }
            }



            // Written unconditionally, so a zero percentage prints as 0% rather than "--".
            hrPercentTextview.setText(hr_percent + "%");

            // Icon choice: 1 gives the free icon, 3 the time icon, and anything else, including 2,
            // the remaining training icon.
            setCompoundDrawables(trainTypeTextview, 1 == sport_type ? R.drawable.type_free_icon
                    :          3 == sport_type ? R.drawable.type_time_icon
                            :
                                    R.drawable.xunlian_loc_icon);

            if (3 == sport_type) {
                int target_duration = sportInfo.getTarget_duration();
                // Target duration is in seconds and divided as integers, so 1799 s shows a
                // 29-minute target.
                trainTypeValueTextview.setText("目标" + target_duration / 60 + "分钟");
            }
            else {
                if (2 == sport_type) {
                    double target_distance = sportInfo.getTarget_distance();
                    trainTypeValueTextview.setText("目标"
                            + Number2Text.double2Text(MathUtil.meter2Km(target_distance))
                            + "公里");
                }
                else {
                    // Types other than 2 and 3, including 1, are labeled as free training.
                    trainTypeValueTextview.setText("自由训练");
                }

            }

            // Status 2 marks problem data and takes precedence: the upload reminder is not checked
            // for such a record.
            if (2 == status) {
                showProblemDataTipDialog();
            }
            else {
                if (1 != point) {
                    // Queries the unsent list on whatever thread calls freshViews; contains
                    // compares the boxed Long by value, so the auto-boxed sport_id matches.
                    ArrayList<Long> unSynsList = IDataSendRecorderDbHelper
                            .getAllUnSuccessfullSendData();
                            if (unSynsList.contains(sport_id)) {
                                    showUnSysnTipDialog();
                            }
                }
            }

        }
    }

    private void setCompoundDrawables(TextView textView, int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        // TextView.setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
        // set to the drawable's minimum size; the icon goes in the left slot with the other three
        // cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Lets the problem dialog open only once per view instance; it is never reset, so a later
     * refresh with another problem record will not open it again.
     */
    private boolean problem_tip_shows = false;

    private void showProblemDataTipDialog() {
        if (!problem_tip_shows) {
            problem_tip_shows = true;
            ProblemDataTipDialog dialog = new ProblemDataTipDialog(context);
            dialog.show();
        }

    }

    private void showUnSysnTipDialog() {

        // Unlike the problem dialog there is no guard, so each qualifying refresh opens a new
        // reminder telling the user the run was not uploaded and will upload once the network is
        // on.
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);

        dialog.show();
        dialog.setTitleText("温馨提示");
        dialog.setContent("跑步记录未上传！开启网络即可自动上传");
        dialog.setSingleBtnText("我知道了");
        dialog.setSingleBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

                // Queues an upload of the stored sport_id right away instead of waiting; the usual
                // short-run check and send marking apply inside that task.
                SportDataNetHelper.getInstance().sendSportData2Server(sport_id);
            }
        });
    }
}
