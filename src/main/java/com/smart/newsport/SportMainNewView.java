/*
 * Shows the pre-workout screen where the user picks an outdoor or indoor environment, a free,
 * distance or time target and a heart-rate mode, then starts the workout. The choices live in the
 * static fields of SportParam: initViews reloads them through recover, and startSport saves them
 * through update. Target and heart-rate picks are made in other activities and come back as
 * broadcasts handled in onBroadCastReceive, which also keeps the device connection and data flags.
 * Pressing start runs a chain of checks (profile complete, GPS when outdoor, target suited to the
 * heart-rate mode, device data). Each failing check shows a dialog whose continue button resumes
 * the chain at the next check, and the chain ends in a countdown dialog that opens SportActivity.
 */
package com.smart.newsport;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.dev.DevListActivity;
import com.smart.newsportting.SportActivity;
import com.smart.sport.HrMode;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.user.EditUserInfoActivity;
import com.smart.user.UserInfo;
import com.smart.util.GpsHelper;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

public class SportMainNewView extends BaseRelativeLayout {


    // view
    private SportMainDevView sportMainDevView = null;
    /**
     * Only the left icon of this label changes with the environment; the outdoor or indoor text
     * itself goes to result1TextView.
     */
    private CustomFontTextView environmentTextView = null;//环境
    private CustomFontTextView result1TextView = null;
    private CustomFontTextView trainingTextView = null;//类型
    private CustomFontTextView result2TextView = null;
    private CustomFontTextView hrRangeTextView = null;
    private CustomFontTextView result3TextView = null;
    /**
     * Heart-rate row container, made visible by onConnected and hidden by onDisConnected, so it
     * follows the device connection state.
     */
    private LinearLayout item3All_layout = null;

    /**
     * Bound to the main looper so the environment dialog's callback refreshes views on the UI
     * thread; only message 0 does anything, and other codes are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 换view
                    onEnviromentSelected();
                    break;
                default:
                    break;
            }
                }
        ;
    };

    /**
     * One listener shared by the four views registered in initListener; it dispatches on the
     * clicked view's id.
     */
    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_1_layout:// 环境
                    onItem1Click();
                    break;
                case R.id.item_2_layout://目标
                    onItem2Click();
                    break;
                case R.id.item_3_layout:// 心率范围
                    onItem3Click();
                    break;
                case R.id.start_sport_textview:// 开始运动
                    onStartSport();
                    break;
            }
        }
    };



    /**
     * Both flags are set only by the broadcast handlers and read by isDevCheckValided; both start
     * false, so with no device seen yet the device check passes.
     */
    private boolean is_dev_connected = false;
    private boolean is_receive_data_normal = false;

    public SportMainNewView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.sport_main_new_view, this);
        sportMainDevView = (SportMainDevView) findViewById(R.id.dev_view);
        environmentTextView = (CustomFontTextView) findViewById(R.id.environment_textview);
        result1TextView = (CustomFontTextView) findViewById(R.id.item_1_result_textview);

        trainingTextView = (CustomFontTextView) findViewById(R.id.training_textview);
        result2TextView = (CustomFontTextView) findViewById(R.id.item_2_result_textview);
        hrRangeTextView = (CustomFontTextView) findViewById(R.id.hr_range_textview);
        result3TextView = (CustomFontTextView) findViewById(R.id.item_3_result_textview);
        item3All_layout = (LinearLayout)findViewById(R.id.item_3_all_layout); // 是否有设备
        // Must run before the three refresh calls below, because they render whatever SportParam
        // holds; without it the screen would show the static defaults instead of the saved
        // choices.
        SportParam.recover();
        onEnviromentSelected();
        freshTrainingTypeView();
        // Passing the current mode back in still matters for custom modes of 10 and above, since
        // that reloads TARGET_MIN_HR and TARGET_MAX_HR from CustomHr.
        onHrModeSelected(SportParam.SPORT_HR_TYPE);
    }

    /**
     * Each branch reassigns SPORT_TYPE to the same value while redrawing the target row; a
     * SPORT_TYPE outside 1–3 leaves the row as inflated.
     */
    private void freshTrainingTypeView() {
        // 1 自由 2 距离 3 时间
        switch(SportParam.SPORT_TYPE){
        case 1:
            onFreeSelected();
            break;
        case 2:
            onDistanceSelected(SportParam.TARGET_DISTANCE);
            break;
        case 3:
            onTimeSelected(SportParam.TARGET_TIME);
            break;
        }
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setLeftBtnBackgroud(null);
        commonTitleView.setLeftBtnText("设备列表");
        commonTitleView.setCenterTitleText("运动");
        commonTitleView.setRightBtnText("设置");// 设置
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                // 设备列表
                context.startActivity(new Intent(context, DevListActivity.class));
            }

            @Override
            public void onRightBtnClick() {
                // 设置
                onRightBtnClicked();
            }
        });
    }

    @Override
    protected void initListener() {
        // Every id here must exist in the inflated layout, since the findViewById result is used
        // with no null check.
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.item_1_layout);// 环境
        idList.add(R.id.item_2_layout);// 运动目标边框
        idList.add(R.id.item_3_layout);// 心率范围
        idList.add(R.id.start_sport_textview);// 开始运动

        for (Integer id : idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    private void onRightBtnClicked() {
        SportSettingDialog dialog = new SportSettingDialog(context);
        dialog.show();
    }


    // 环境选择 item1
    private void onItem1Click() {
        // The dialog is shown first and then preselected; SPORT_MODE 1 means outdoor, so any other
        // value preselects indoor.
        TrainingEnviromentDialog dialog = new TrainingEnviromentDialog(context);
        dialog.show();
        dialog.setOutDoor(1 == SportParam.SPORT_MODE);
        dialog.setSelectListener(new TrainingEnviromentDialog.SelectListener() {

            @Override
            public void onResult(boolean isOutDoor_result) {
                // 室内 室外
                SportParam.SPORT_MODE = isOutDoor_result ? 1 : 2;
                // SPORT_MODE is already written when the message is posted, so
                // onEnviromentSelected reads the new value when the handler runs.
                handler.sendEmptyMessage(0);// 在主线程中重新设置环境的view

            }
        });
    }

    /**
     * Any SPORT_MODE other than 1 renders as indoor, and the GPS flag in the device view is
     * visible only for outdoor.
     */
    private void onEnviromentSelected() {
        result1TextView.setText(1 == SportParam.SPORT_MODE ? "室外" : "室内");
        setViewLeftDrawable(environmentTextView,
                (1 == SportParam.SPORT_MODE ? R.drawable.xunlian_envirement_icon : R.drawable.xunlian_envirement_indoor_icon));
        sportMainDevView.setGpsFlagVisible(
                (1 == SportParam.SPORT_MODE) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    // 健身目标选择 Item2
    private void onItem2Click() {
        // The current choices go out as extras so the picker can preselect them; its result comes
        // back as a broadcast, not as an activity result.
        Intent intent = new Intent(context, SportTypeSelectActivity.class);
        intent.putExtra("trainingType", SportParam.SPORT_TYPE);
        intent.putExtra("distance", SportParam.TARGET_DISTANCE);
        intent.putExtra("time", SportParam.TARGET_TIME);
        context.startActivity(intent);
    }

    // 选择了距离
    private void onDistanceSelected(double select_distance) {
        SportParam.SPORT_TYPE = 2;
        SportParam.TARGET_DISTANCE = select_distance;
        // Exact double comparison against the constants: picking exactly 21097.5 shows the
        // half-marathon text, while 5000 falls to the last branch and shows the kilometre value
        // from meter2Km.
        if(SportParam.TARGET_DISTANCE == SportParam.HALF_MARATHOM_METER){
            result2TextView.setText("目标半程马拉松");
        }else if(SportParam.TARGET_DISTANCE == SportParam.MARATHOM_METER){
            result2TextView.setText("目标全程马拉松");
        }else{
            result2TextView.setText("目标 " + Number2Text.double2Text(MathUtil.meter2Km(select_distance)) + " 公里");
        }
        setViewLeftDrawable(trainingTextView, R.drawable.xunlian_loc_icon);
    }

    private void onTimeSelected(int select_time_seconds) {
        SportParam.SPORT_TYPE = 3;
        SportParam.TARGET_TIME = select_time_seconds;
        // Integer division truncates the minutes: 1800 s shows 30, 90 s shows 1, and anything
        // under 60 s shows 0.
        result2TextView.setText("目标 " + select_time_seconds / 60 + " 分钟");
        setViewLeftDrawable(trainingTextView, R.drawable.type_time_icon);
    }

    private void onFreeSelected() {
        SportParam.SPORT_TYPE = 1;
        result2TextView.setText("自由锻炼");
        setViewLeftDrawable(trainingTextView, R.drawable.type_free_icon);
    }




    // 心率模式 item3
    private void onItem3Click() {
        Intent intent = new Intent(context, HrZoneActivity.class);
        intent.putExtra("hr_mode", SportParam.SPORT_HR_TYPE);
        context.startActivity(intent);
        // 显示心率模式的选项
    }

    /**
     * Modes below 10 are built-in and labelled by HrMode; 10 and above are custom zones. If
     * getCustomHr returns null, the previous min and max stay and are shown, for example 0~0 after
     * SportParam.init.
     */
    private void onHrModeSelected(int hr_mode) {
        SportParam.SPORT_HR_TYPE = hr_mode;
        if (hr_mode < 10) {
            String modeText = HrMode.getModeText(hr_mode);
            result3TextView.setText(modeText);
        } else {
            CustomHr customHr = CustomHr.getCustomHr(hr_mode);
            if (customHr != null) {
                SportParam.TARGET_MIN_HR = customHr.getMin();
                SportParam.TARGET_MAX_HR = customHr.getMax();
            }
            result3TextView.setText(SportParam.TARGET_MIN_HR + "~" + SportParam.TARGET_MAX_HR + " 次/分钟");
        }
        // 图片跟着变化
        setViewLeftDrawable(hrRangeTextView, HrMode.getHrRangeIcon(hr_mode));
    }

    // 开始运动
    private void onStartSport() {

        // 校验个人信息是否完整
        if (!UserInfo.checkUserInfoComplete()) {
            // Continuing resumes the chain at the GPS check through onUserInfoNext; choosing to
            // edit the profile opens EditUserInfoActivity and ends the chain there.
            showUserInfoTipDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onUserInfoNext();
                }
            });
        } else {
            // 1 校验室内室外是否有效
            if (1 == SportParam.SPORT_MODE) {

                // When this reports GPS off, the method stops; progress can then come only through
                // the listener's onGpsNext, which starts after the GPS check.
                boolean is_gps_opened = GpsHelper.getInstance().checkGpsOpened(context, true, new SportDialogListener() {

                    @Override
                    public void onNext_or_cancel() {
                        onGpsNext();
                    }
                });
                if (!is_gps_opened) // 不用处理了,等下一步
                    return;
            }

            // 2 目标是否有效
            final boolean is_target_valided = is_target_valided();
            // 是否要校验目标是否有效
            if (!is_target_valided) {
                // The left button continues to the device check; the right one opens the
                // heart-rate mode picker and does not resume the start.
                showUpdateTargetDialog(new SportDialogListener() {

                    @Override
                    public void onNext_or_cancel() {
                        onInValideTargetNext();
                    }
                });
            } else { // 目标有效
                // 3. 校验设备是否有效
                boolean is_dev_check_valided = isDevCheckValided();
                // A false result means isDevCheckValided has already shown the heart-rate tip
                // dialog, so nothing more is done here.
                if (is_dev_check_valided) { // 设备有效(无效是有对话框)
                    // 4 开始运动
                    onRealStart();
                }
            }
        }
    }

    // 第一次框-> 个人资料
    private void onUserInfoNext() {
        // 1 校验室内室外是否有效
        if (1 == SportParam.SPORT_MODE) {
            // Repeats the start chain from the GPS check onward, because the profile check has
            // already been answered by the user.
            boolean is_gps_opened = GpsHelper.getInstance().checkGpsOpened(context, true, new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onGpsNext();
                }
            });
            if (!is_gps_opened) // 不用处理了,等下一步
                return;
        }

        // 2 目标是否有效
        final boolean is_target_valided = is_target_valided();
        // 是否要校验目标是否有效
        if (!is_target_valided) {
            showUpdateTargetDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onInValideTargetNext();
                }
            });
        } else { // 目标有效
            // 3. 校验设备是否有效
            boolean is_dev_check_valided = isDevCheckValided();
            if (is_dev_check_valided) { // 设备有效(无效是有对话框)
                // 4 开始运动
                onRealStart();
            }
        }
    }


    // 第一次 框 -> Gps
    private void onGpsNext() {
        // 2 目标是否有效
        final boolean is_target_valided = is_target_valided();
        // 是否要校验目标是否有效
        if (!is_target_valided) {
            showUpdateTargetDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onInValideTargetNext();
                }
            });
        } else
            onInValideTargetNext();
    }


    // 第二次 框->目标-> 验证设备是否有效
    private void onInValideTargetNext() {

        // 3. 校验设备是否有效
        boolean is_dev_check_valided = isDevCheckValided();
        // The last gate before the countdown; it is shared by every path through the start checks.
        if (is_dev_check_valided) { // 设备有效(无效是有对话框)
            // 4 开始运动
            onRealStart();
        }

    }


    /**
     * Right button continues the chain through the listener, with a null listener tolerated; the
     * left button only opens profile editing, so the user has to press start again afterwards.
     */
    private void showUserInfoTipDialog(final SportDialogListener sportDialogListener) {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText("您尚未完善个人资料");
        dialog.setContent("建议您完善身高、年龄、体重数据，这将会影响您的心率区间值、运动语音提醒、卡路里消耗及运动指导等体验，请完善资料。");
        dialog.setRightBtnText("继续运动");// 右边是 继续
        dialog.setLeftBtnText("完善资料");// 左边完善
        dialog.setRightBtnOnClickListener(new OnClickListener() { // 右边

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (null != sportDialogListener)
                            sportDialogListener.onNext_or_cancel();

                    }
                });
        dialog.setLeftBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, EditUserInfoActivity.class));
            }
        });
    }



    /**
     * The countdown runs in its own dialog; finishing or starting early both call startSport,
     * while onCancel is empty, so cancelling saves nothing and stays on this screen.
     */
    private void onRealStart() {

        SportStartCounterDialog dialog = new SportStartCounterDialog(context);
        dialog.show();
        dialog.setTimeCounterListener(new SportStartCounterDialog.TimeCounterListener() {

            @Override
            public void onTimeFinished() {
                // 开始运动

                startSport();

            }

            @Override
            public void onStart() {
                // 开始运动
                startSport();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void startSport() {
        // Runs before launching SportActivity so the heart-rate range and all choices are saved
        // through SportParam.update first.
        initSportParams(); // 初始化运动的参数
        context.startActivity(new Intent(context, SportActivity.class)); // 开始运动

    }

    private void showHrCheckTipDialog() {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText("尚未读取心率数据");
        dialog.setContent("设备已连接，正在检测心率数据，请耐心稍等片刻再开始运动。");
        dialog.setLeftBtnText("继续运动");// 左边是继续
        dialog.setRightBtnText("重新检测");// 右边是检测

        // In this dialog the left button continues straight to the countdown, skipping the data
        // check, and the right button only dismisses, which is the reverse of the profile dialog's
        // sides.
        dialog.setLeftBtnOnClickListener(new OnClickListener() { // 左边

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onRealStart();

                    }
                });
        dialog.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 设备有效才有效
    private boolean isDevCheckValided() {
        // Starts true, so it fails only when a device is connected but no data has arrived yet; in
        // that case the tip dialog is shown and false is returned.
        boolean is_dev_checked = true;
        if (is_dev_connected) { // 已经有设备连接了,要检测设备是否工作正常，没有异常
            if (!is_receive_data_normal) {
                // 要设备检测数据正常提示
                showHrCheckTipDialog();
                is_dev_checked = false;
            }

        }
        return is_dev_checked;
    }


    /**
     * 检查运动目标是否合理
     */
    private boolean is_target_valided() {
        // 选择的是非无氧的 那么都是有效的了
        boolean isHr_need_checked = (4 != SportParam.SPORT_HR_TYPE && 5 != SportParam.SPORT_HR_TYPE);
        // Only anaerobic modes 4 and 5 with a distance or time target are limited. Example: mode 4
        // with 5000 m gives 5000 <= 3000, which is false, so the dialog appears; mode 5 with 45 s
        // gives 45 <= 50, which is valid. Free training or any other mode returns true.
        if (!isHr_need_checked && 1 != SportParam.SPORT_TYPE) {
            if (4 == SportParam.SPORT_HR_TYPE) {
                if (2 == SportParam.SPORT_TYPE)
                    return SportParam.TARGET_DISTANCE <= 3 * 1000;
                else if (3 == SportParam.SPORT_TYPE)
                    return SportParam.TARGET_TIME <= 600;
            } else if (5 == SportParam.SPORT_HR_TYPE) {
                if (2 == SportParam.SPORT_TYPE)
                    return SportParam.TARGET_DISTANCE <= 1000;
                else if (3 == SportParam.SPORT_TYPE)
                    return SportParam.TARGET_TIME <= 50;
            }
            // Reached for mode 4 or 5 when SPORT_TYPE is neither 2 nor 3 (and not 1), which counts
            // as an invalid target.
            return false;
        } else
            return true;

    }

    // 目标不合理对话框
    private void showUpdateTargetDialog(final SportDialogListener sportDialogListener) {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText("温馨提示");
        dialog.setContent("您选择的训练目标不适合在无氧模式下进行，建议您修改训练模式。");
        dialog.setLeftBtnText("执意训练");// 左边是继续
        dialog.setRightBtnText("修改模式");// 右边是 修改模式

        dialog.setLeftBtnOnClickListener(new OnClickListener() { // 左边

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (sportDialogListener != null)
                            sportDialogListener.onNext_or_cancel();
                    }
                });

        dialog.setRightBtnOnClickListener(new OnClickListener() { // 修改

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Leads the user to the heart-rate mode picker instead of continuing; the
                        // start chain is dropped and must be restarted with the start button.
                        onItem3Click(); // 类似点击了修改模式
                    }
                });
    }

    private void onConnected() {
        // Only raises the connection flag; data validity still waits for a data or
        // heart-rate-normal broadcast.
        item3All_layout.setVisibility(VISIBLE);
        is_dev_connected = true; // 设备已连接
    }

    private void onDisConnected() {
        item3All_layout.setVisibility(GONE);
        is_dev_connected = false;// 设备已经断开
        // Cleared on disconnect so that a later reconnect must deliver fresh data before the
        // device check passes again.
        is_receive_data_normal = false; // 数据还没有获取到
    }

    // 设备有数据了
    private void onDevDataReceived() {
        is_receive_data_normal = true;

        // Data arriving while the row is hidden is also treated as a connection, since a connected
        // broadcast may not have come first.
        if (GONE == item3All_layout.getVisibility())
            onConnected();// 有些界面没有连接上,可能还没有进行绑定;
    }

    private void onHrCheckNormal() {
        // Lets the heart-rate check broadcast mark data as valid without a data broadcast.
        is_receive_data_normal = true;
    }

    private void onHrCheckException() {
        // Makes the next start attempt show the heart-rate tip dialog while a device is connected.
        is_receive_data_normal = false;
    }

    private void onBatteryLevelChg() {
        // A battery report also proves a connection, so it reveals the heart-rate row the same way
        // data does.
        if (GONE == item3All_layout.getVisibility())
            onConnected();// 有些界面没有连接上,可能还没有进行绑定;
    }

    /**
     * 初始化运动的参数(目标心率)，并保存
     */
    private void initSportParams() {
        // Mode 0 and custom modes of 10 and above skip recomputation; custom modes keep the min
        // and max loaded in onHrModeSelected. getGoalHr's array holds the min at index 0 and the
        // max at index 1.
        if (SportParam.SPORT_HR_TYPE < 10 && SportParam.SPORT_HR_TYPE != 0) {
            int[] hr_range = HeartRateCalculateHelper.getGoalHr(SportParam.SPORT_HR_TYPE);
            SportParam.TARGET_MIN_HR = hr_range[0];
            SportParam.TARGET_MAX_HR = hr_range[1];
        }
        // Saves every SportParam field through SportParamDbHelper, which recover reads back the
        // next time this view is built.
        SportParam.update();

    }

    private void setViewLeftDrawable(CustomFontTextView textView, int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        // setCompoundDrawables draws a drawable only within the bounds it already has, so they are
        // set here to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // These strings must match both the senders and the comparisons in onBroadCastReceive; an
        // action missing from here never reaches the handler.
        ArrayList<String> list = new ArrayList<>();
        list.add("LD_AIMERfreeTrainingSelected");// 自由
        list.add("LD_AIMERdistanceSelected");// 距离
        list.add("LD_AIMERtimeSelected");// 时间
        list.add("LD_AIMERhrModeSelected");
        list.add("LD_AIMERbleClosed");
        list.add("LD_AIMERbleStateDisconnected");
        list.add("LD_AIMERbleStateConnected");
        list.add("LD_AIMERbleDataReceived");
        list.add("LD_AIMERhrCheckNormal");
        list.add("LD_AIMERhrCheckException");
        list.add("LD_AIMERbatteryLevel");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {

                if ("LD_AIMERfreeTrainingSelected".equals(action))// 选择了自由
                    onFreeSelected();
                else if ("LD_AIMERdistanceSelected".equals(action)) {// 距离锻炼
                    // A missing extra defaults to 0, so a distance broadcast without "distance"
                    // sets a 0 m target, and a missing "hr_mode" selects built-in mode 0.
                    double select_distance = intent.getDoubleExtra("distance", 0);
                    onDistanceSelected(select_distance);
                } else if ("LD_AIMERtimeSelected".equals(action)) {// 时间锻炼
                    int select_time = intent.getIntExtra("time", 0);
                    onTimeSelected(select_time);
                } else if ("LD_AIMERhrModeSelected".equals(action)) {// 点了某个心率模式
                    int hr_mode = intent.getIntExtra("hr_mode", 0);
                    onHrModeSelected(hr_mode);
                } else if ("LD_AIMERbleClosed".equals(action) || "LD_AIMERbleStateDisconnected".equals(action)) {
                    onDisConnected();
                } else if ("LD_AIMERbleStateConnected".equals(action)) {
                    onConnected();
                } else if ("LD_AIMERbleDataReceived".equals(action)) {
                    onDevDataReceived();
                } else if ("LD_AIMERhrCheckNormal".equals(action)) {

                    onHrCheckNormal();
                } else if ("LD_AIMERhrCheckException".equals(action)) {
                    onHrCheckException();
                } else if ("LD_AIMERbatteryLevel".equals(action)) {
                    onBatteryLevelChg();
                }
            }
        }
    }


}
