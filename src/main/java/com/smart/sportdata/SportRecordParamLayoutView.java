/*
 * Shows the user's lifetime running distance, duration and calories from UserInfo in three digit
 * text views, with "--" for any total that is zero. The views are inflated in initViews, which
 * fills them at once through setData. A user-info refresh broadcast or a sport-record refresh
 * broadcast reruns setData. When a sport record is deleted, the totals are not recomputed locally;
 * the view asks UserNetHelper for fresh user info instead.
 */
package com.smart.sportdata;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.user.UserInfo;
import com.smart.user.UserNetHelper;
import com.smart.util.DateUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/**
 * 运动记录参数layout
 */
public class SportRecordParamLayoutView extends BaseRelativeLayout{
    
    private CustomFontDigitTextView totalDistanceTextView = null;
    private CustomFontDigitTextView totalTimeTextView = null;
    private CustomFontDigitTextView totalCalorieTextView = null;

    public SportRecordParamLayoutView(Context context) {
        super(context);
        init();
    }

    public SportRecordParamLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportRecordParamLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.sport_record_param_layout_view, this);
        totalDistanceTextView = (CustomFontDigitTextView) findViewById(R.id.total_distance_textview);
        totalTimeTextView = (CustomFontDigitTextView) findViewById(R.id.total_time_textview);
        totalCalorieTextView = (CustomFontDigitTextView) findViewById(R.id.total_calorie_textview);
        setData();
    }
    
    /** 设置数据 */
    public void setData(){
        UserInfo userInfo = UserInfo.getUserInfo();
        double distance = userInfo.getSport_distance();//累积的跑步距离，单位是米
        // Stored in meters and converted to kilometers before the zero test.
        distance = MathUtil.meter2Km(distance);//累积的跑步距离，单位是公里（米到公里的转换）
        if(0.0 == distance){
            totalDistanceTextView.setText("--");
        }else{
            int temp_1 = MathUtil.double2Integer(distance);//累积的跑步距离 取整
            // Whole values drop the decimal part, e.g. 5.0 km shows "5" while 5.25 km shows
            // "5.25".
            if(MathUtil.subtract(distance,temp_1) == 0){//累积的跑步距离是整数
                totalDistanceTextView.setText(temp_1 + "");
            }else{//累积的跑步距离不是整数
                totalDistanceTextView.setText(distance + "");
            }
        }
        int duration = userInfo.getSport_duration();//累积的跑步时间，单位是秒
        if(0 == duration){
            totalTimeTextView.setText("--");
        }else{
            // Seconds are formatted by DateUtil.secondConvert2Hour.
            totalTimeTextView.setText(DateUtil.secondConvert2Hour(duration));
        }
        double totalCalorie = userInfo.getSport_kcal();//累积的消耗热量，单位是千卡
        // Rounded to two decimals before both the zero test and the whole-number test, so 120.0
        // shows "120" and a fractional value shows its rounded form.
        totalCalorie = MathUtil.double2Scale(totalCalorie, 2);//保留2位小数
        if(0.0 == totalCalorie){
            totalCalorieTextView.setText("--");
        }else{
            int temp_1 = MathUtil.double2Integer(totalCalorie);//累积的消耗热量 取整
            if(MathUtil.subtract(totalCalorie,temp_1) == 0){//累积的消耗热量是整数
                totalCalorieTextView.setText(temp_1 + "");
            }else{//累积的消耗热量是拥有两位小数的
                totalCalorieTextView.setText(totalCalorie + "");
            }
        }
    }
    
    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_AIMERrefreshUserInfo");// 刷新用户信息
        list.add("LD_AIMERfreshSportRecord");// 刷新跑步记录页面
        list.add("LD_AIMERdeleteSportSuccess");// 刷新跑步记录页面(用户删除了某次跑步记录)
        return list;
    }
    
    @Override
    protected void onBroadCastReceive(Context mContext, Intent intent) {
        // The intent is used without a null check, unlike SportRecordActivity's receiver.
        String action = intent.getAction();
        if("LD_AIMERrefreshUserInfo".equals(action)){
            setData();
        }else if("LD_AIMERfreshSportRecord".equals(action)){
            setData();
        }else if("LD_AIMERdeleteSportSuccess".equals(action)){//请求网络，刷新用户总的运动数据
            // After a delete the server-side totals change, so new user info is requested rather
            // than rerunning setData on stale values.
            UserNetHelper.getUserInfo(mContext);
        }

    }

}
