/*
 * Shows the device panel of the sport screen: a GPS signal icon plus one of several states for the
 * heart-rate device, from no device bound, through connecting and heart-rate checking, to a live
 * reading. Each state method hides the other state views, sets the tip text and stores an integer
 * code in dev_status. Center-panel clicks read that code, and received broadcasts read their
 * action, to pick the next state. Connections start through BleNewHelper with the stored address
 * of the last connected device, while heart rate, battery and GPS changes arrive as broadcasts.
 */
package com.smart.newsport;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleStatusHelper;
import com.smart.ble.HrCheckExceptionDialog;
import com.smart.ble.HrExceptionCheck;
import com.smart.dev.DevInfo;
import com.smart.dev.SelectDevActivity;
import com.smart.util.GpsHelper;
import com.smart.util.ILog;
import com.smart.util.SpannableUtil;

import java.util.ArrayList;

public class SportMainDevView extends BaseRelativeLayout {

	private CustomFontTextView gpsTextView = null;
	private CustomFontTextView noDevTextView = null;
	private CustomFontTextView click2ConnectTextView = null;
	private CustomFontTextView click2HrCheckingTextView = null;
	private LinearLayout connectingLayout = null;
	private LinearLayout hrCheckingLayout = null;
	private RelativeLayout hrResultLayout = null;
	private CustomFontDigitTextView hrTextView = null;
	private LinearLayout devInfoLayout = null;
	private CustomFontTextView devNameTextView = null;
	private CustomFontTextView batteryLevelTextView = null;
	private CustomFontTextView tip0TextView = null;
	private RelativeLayout hr_check_failed_tip_layout = null;
	
	/**
	 * Panel state, starting at 10001. Codes set below: 10001 no device, 10004 click to connect,
	 * 10005 connect failed, 10006 connecting, 10009 checking, 10007 recheck, 10008 check failed,
	 * 100010 third failure, 10002 reading shown.
	 */
	private int dev_status = 10001;//设备状态
	/**
	 * Limits the automatic connect in hasBindDev to the first call that finds a bound device;
	 * later calls only show the click-to-connect state.
	 */
	private boolean is_first_enter_page = true;//第一次进入页面
	
    /**
     * Mac address of the last connected device, filled by hasBindDev and used when the user taps
     * to connect.
     */
    private String dev_address = null;//设备地址
	
	
	/**
	 * Timed chain on the main looper: message 0 shows connecting and queues 1 after 5000 ms, 1
	 * shows checking and queues 2 after another 5000 ms, and 2 shows a fixed reading of 120, about
	 * ten seconds from start to end.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				onConnectting();
				sendEmptyMessageDelayed(1, 5000);
				break;
			case 1:
				onCheckingHr();
				sendEmptyMessageDelayed(2, 5000);
				break;
			case 2:
				onReceiveHr(120);
				break;
			}
		};
	};

	public SportMainDevView(Context context) {
		super(context);
		init();
	}

	public SportMainDevView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SportMainDevView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected void initViews() {
		// Inflates with this view as parent; the lookups must finish before initGpsStatus and
		// initStatus, which change the visibility of these views.
		LayoutInflater.from(context).inflate(R.layout.sport_main_dev_view, this);
		gpsTextView = (CustomFontTextView) findViewById(R.id.gps_textview);
		noDevTextView = (CustomFontTextView) findViewById(R.id.no_dev_textview);
		click2ConnectTextView = (CustomFontTextView) findViewById(R.id.click_to_connect_textview);
		click2HrCheckingTextView = (CustomFontTextView) findViewById(R.id.click_to_hr_checking_textview);
		connectingLayout = (LinearLayout) findViewById(R.id.connectting_layout);
		hrCheckingLayout = (LinearLayout) findViewById(R.id.hr_checking_layout);
		hrResultLayout = (RelativeLayout) findViewById(R.id.hr_result_layout);
		hrTextView = (CustomFontDigitTextView) findViewById(R.id.hr_textview);
		devInfoLayout = (LinearLayout) findViewById(R.id.dev_info_layout);
		devNameTextView = (CustomFontTextView) findViewById(R.id.dev_name_textview);
		batteryLevelTextView = (CustomFontTextView) findViewById(R.id.battery_level_textview);
		tip0TextView = (CustomFontTextView) findViewById(R.id.tip_0_textview);
		hr_check_failed_tip_layout = (RelativeLayout) findViewById(R.id.hr_check_failed_tip_layout);
		initGpsStatus();
		initStatus();
	}
	
	/**
	 * Only the disabled case is drawn here; otherwise the icon stays as inflated until a GPS
	 * broadcast arrives.
	 */
	private void initGpsStatus(){
		boolean isGPs_opened = GpsHelper.getInstance().isOPen(context);
		if(!isGPs_opened){
			onGpsDisabled();
		}
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.center_layout);
		idList.add(R.id.hr_check_failed_tip_layout);
		for(Integer id:idList){
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.center_layout:
				ILog.e("----center_layout---"+dev_status);
				onCenterLayoutClick();
				break;
			case R.id.no_dev_textview:
				Intent intent = new Intent(SportMainDevView.this.context, SelectDevActivity.class);
				context.startActivity(intent);
				break;
			case R.id.hr_check_failed_tip_layout:
				showHrExceptionDialog();
				break;
			}
		}
	};

	/**
	 * 中间布局点击事件
	 */
	private void onCenterLayoutClick(){
		// Each tap moves the state on: 10001 opens device selection; 10004 connects if an address
		// is known and Bluetooth is on, or else offers to turn Bluetooth on; 10007 starts
		// checking; 10008 goes to recheck; 10009 records a failed check. Other codes fall through
		// with no action.
		switch(dev_status){
		case 10001:
			Intent intent = new Intent(SportMainDevView.this.context, SelectDevActivity.class);
			context.startActivity(intent);
			break;
		case 10004:
			// With no stored address, a tap in the click-to-connect state does nothing.
			if(!TextUtils.isEmpty(dev_address)){
				boolean isBleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);
				if(isBleEnabled){
					onConnectting();
					BleNewHelper.getInstance().startNewConnect(context, dev_address);
				}else{
					final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
					// The dialog is shown before its texts and listeners are set; both buttons
					// dismiss it, and only the right one asks BleStatusHelper to open Bluetooth.
					dialog.show();
					dialog.setTitleText("温馨提示");
					dialog.setContent("只有“开启蓝牙”才能连接设备，是否现在打开蓝牙");
					dialog.setLeftBtnText("稍后再说");
					dialog.setRightBtnText("开启蓝牙");
					dialog.setLeftBtnOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightBtnOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							BleStatusHelper.getInstance().openBle(context);
						}
					});
				}
			}
			break;
		case 10007:
			onCheckingHr();
			break;
		case 10008:
			click2HrChecking();
			break;
		case 10009:
			onClick2CheckHr();
			break;
		}
	}
	
	/**
	 * When a device is bound, hasBindDev has already moved the panel to click-to-connect, and
	 * maybe on to connecting, so only the unbound case is handled here.
	 */
	private void initStatus(){
		boolean hasBindDev = hasBindDev();
		if(!hasBindDev){//未绑定设备
			onClick2AddDev();
		}
	}
	
	/**是否已经绑定设备*/
	private boolean hasBindDev(){
		// Besides giving the answer, this switches the panel state whenever a device record
		// exists.
		DevInfo devInfo = DevInfo.getLastConnectedDevInfo();
		boolean hasDevInfo = devInfo!=null;
		if(hasDevInfo){
			String dev_name = devInfo.getAlias();
			onClick2Connect();
			// Set after onClick2Connect because that method blanks the device name.
			devNameTextView.setText(dev_name);
			dev_address = devInfo.getDevice_mac();
			if(is_first_enter_page){
				boolean isBleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);
				if(isBleEnabled){
					onConnectting();
					BleNewHelper.getInstance().startNewConnect(context, dev_address);
				}
				// Cleared even when Bluetooth was off, so turning Bluetooth on later does not
				// start an automatic connect from here.
				is_first_enter_page = false;
			}
		}
		return hasDevInfo;
	}
	
	
	/**蓝牙是否打开*/
	private boolean isBleOpened(){
		return BleStatusHelper.getInstance().isBleOpened(context);
	}
	/**没添加设备*/
	private void onClick2AddDev(){
		click2ConnectTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		hrCheckingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		devInfoLayout.setVisibility(View.GONE);
		hr_check_failed_tip_layout.setVisibility(View.GONE);
		noDevTextView.setVisibility(View.VISIBLE);
		boolean isBleOpen = isBleOpened();
		// The tip asks the user either to bind a device or to open Bluetooth first, depending on
		// whether Bluetooth is open.
		tip0TextView.setText(isBleOpen?"您还没有设备，快去绑定吧":"您还没有设备，快去开启蓝牙绑定吧");
		tip0TextView.setVisibility(View.VISIBLE);
		
		dev_status = 10001;
	}
	
	/**显示心率数据*/
	private void onReceiveHr(int hr){
		noDevTextView.setVisibility(View.GONE);
		click2ConnectTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		hrCheckingLayout.setVisibility(View.GONE);
		tip0TextView.setVisibility(View.GONE);
		hr_check_failed_tip_layout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.VISIBLE);
		devInfoLayout.setVisibility(View.VISIBLE);
		// The name comes from BleNewHelper's current connection, not from the stored device
		// record.
		devNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
		hrTextView.setText(String.valueOf(hr));
		dev_status = 10002;
	}
	
	/**设备电池电量变化*/
	private void onBatteryLevelChg(int batteryLevel){
		// Levels up to and including 15 use the low-battery wording: 12 gives "(电量过低12%)", with
		// the inner text and color c5 passed to SpannableUtil; 16 gives the plain "(电量16%)".
		if(batteryLevel<=15){
			String level_text = "电量过低"+String.valueOf(batteryLevel)+"%";
			String battery_txt = "("+level_text+")";
			SpannableStringBuilder stringBuilder = SpannableUtil.getInstance().getSpannableString(battery_txt, level_text, getResources().getColor(R.color.c5));
			batteryLevelTextView.setText(stringBuilder);
		}else{
			batteryLevelTextView.setText("(电量"+String.valueOf(batteryLevel)+"%)");
		}
		batteryLevelTextView.setVisibility(View.VISIBLE);
		devNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
	}
	
	
	/**点击连接*/
	private void onClick2Connect(){
		noDevTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		hrCheckingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		
		hr_check_failed_tip_layout.setVisibility(View.GONE);
		
		click2ConnectTextView.setVisibility(View.VISIBLE);
		click2ConnectTextView.setText("点击连接");
		
		devInfoLayout.setVisibility(View.VISIBLE);
		
		boolean isBleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);
		if(isBleEnabled){
			tip0TextView.setText("您还没有连接设备，快去连接吧");
		}else{
			tip0TextView.setText("您还没有连接设备，快去开启蓝牙连接吧");
		}
		tip0TextView.setVisibility(View.VISIBLE);
		// Blanks the name; callers that know the device must set it afterwards, as hasBindDev
		// does.
		devNameTextView.setText("");
		dev_status = 10004;
	}
	
	/**连接失败*/
	private void onFailedToConnect(){
		noDevTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		hrCheckingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		
		hr_check_failed_tip_layout.setVisibility(View.GONE);
		
		click2ConnectTextView.setVisibility(View.VISIBLE);
		click2ConnectTextView.setText("重新连接");
		
		devInfoLayout.setVisibility(View.VISIBLE);
		
		tip0TextView.setText("设备连接失败，请重新连接");
		tip0TextView.setVisibility(View.VISIBLE);
		devNameTextView.setText("");
		dev_status = 10005;
	}
	
	
	/**连接中*/
	private void onConnectting(){
		noDevTextView.setVisibility(View.GONE);
		click2ConnectTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		hrCheckingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		hr_check_failed_tip_layout.setVisibility(View.GONE);
		
		connectingLayout.setVisibility(View.VISIBLE);
		devInfoLayout.setVisibility(View.VISIBLE);
		tip0TextView.setVisibility(View.VISIBLE);
		tip0TextView.setText("正在连接设备中，请稍等…");
		dev_status = 10006;
	}
	
	/**点击检测心率*/
	int hr_check_count = 0;
	private void onClick2CheckHr(){
		noDevTextView.setVisibility(View.GONE);
		click2ConnectTextView.setVisibility(View.GONE);
		
		connectingLayout.setVisibility(View.GONE);
		hrCheckingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		
		click2HrCheckingTextView.setVisibility(View.VISIBLE);
		// The text is picked before the increment, so the first failure shows the first-check
		// wording and later ones the retry wording.
		click2HrCheckingTextView.setText(hr_check_count==0?"点击检测":"再次检测");
		
		devInfoLayout.setVisibility(View.VISIBLE);
		tip0TextView.setVisibility(View.VISIBLE);
		tip0TextView.setText("您的心率未检测成功，请再次检测");
		
		
		hr_check_count++;
		dev_status = 10008;
		// Trace from zero: the first two calls leave the count at 1 and 2 with state 10008; the
		// third reaches 3, resets it to 0, shows the failure tip and sets 100010.
		if(hr_check_count>=3){
			hr_check_count = 0;
			hr_check_failed_tip_layout.setVisibility(View.VISIBLE);
			dev_status = 100010;
		}
	}
	
	/**心率检测中*/
	private void onCheckingHr(){
		noDevTextView.setVisibility(View.GONE);
		click2ConnectTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		tip0TextView.setVisibility(View.VISIBLE);
		tip0TextView.setText("正在为您检测心率，请耐心等候");
		hrCheckingLayout.setVisibility(View.VISIBLE);
		devInfoLayout.setVisibility(View.VISIBLE);
		devNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
		
		dev_status = 10009;
		// Clears HrExceptionCheck's collected data before the new check starts.
		HrExceptionCheck.getInstance().clear();//清数据
	}
	
	
	/**点击重新检测心率*/
	private void click2HrChecking(){
		noDevTextView.setVisibility(View.GONE);
		click2ConnectTextView.setVisibility(View.GONE);
		click2HrCheckingTextView.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		hrResultLayout.setVisibility(View.GONE);
		tip0TextView.setVisibility(View.VISIBLE);
		tip0TextView.setText("正在为您检测心率，请耐心等候");
		hrCheckingLayout.setVisibility(View.VISIBLE);
		devInfoLayout.setVisibility(View.VISIBLE);
		// Uses 10007 rather than 10009, so the next center tap starts checking again instead of
		// counting a failure.
		dev_status = 10007;
		HrExceptionCheck.getInstance().clear();//清数据
	}
	
	
	
	private void showHrExceptionDialog(){
		HrCheckExceptionDialog dialog = new HrCheckExceptionDialog(context);
		dialog.show();
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		// Action names that onBroadCastReceive compares against.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERbleClosed");
		list.add("LD_AIMERbleOpened");
		list.add("LD_AIMERbleStateConnected");
		list.add("LD_AIMERbleStateDisconnected");
		list.add("LD_AIMERfreshHeartRate");
		list.add("LD_AIMERbleDataReceived");
		list.add("LD_AIMERbatteryLevel");
		list.add("LD_AIMERhrCheckException");
		list.add("LD_AIMERhrCheckNormal");
		list.add("LD_AIMERgpsSignal1");
		list.add("LD_AIMERgpsDisabled");
		list.add("LD_AIMERgpsEnabled");
		list.add("LD_AIMERgetDevCompleted");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		
		// Null intents and empty actions are ignored before any comparison.
		if(null==intent){
			return;
		}
		String action = intent.getAction();
		
		if(TextUtils.isEmpty(action)){
			return;
		}
		
		if("LD_AIMERbleClosed".equals(action)){//蓝牙关闭
			// Closed Bluetooth and a dropped connection both rerun initStatus, which, once
			// is_first_enter_page is cleared, only returns to click-to-connect or to add-device.
			initStatus();
		}else if("LD_AIMERbleOpened".equals(action)){//蓝牙打开
			return;
		}else if("LD_AIMERbleStateConnected".equals(action)){//设备已连接
			// A completed connection goes straight to heart-rate checking.
			onCheckingHr();
		}else if("LD_AIMERbleStateDisconnected".equals(action)){//蓝牙已断开
			initStatus();
		}else if("LD_AIMERfreshHeartRate".equals(action)){//心率发生变化
			int heartRate = intent.getIntExtra("heartRate", 0);
			onReceiveHr(heartRate);
		}else if("LD_AIMERbleDataReceived".equals(action)){//接收到蓝牙数据
			int[] data = intent.getIntArrayExtra("value");
			// Only the first value of the "value" int array is shown as the heart rate.
			onReceiveHr(data[0]);
		}else if("LD_AIMERbatteryLevel".equals(action)){//电池电量
			// A missing extra counts as 100 percent, which takes the normal-level branch.
			int batteryLevel = intent.getIntExtra("value", 100);
			onBatteryLevelChg(batteryLevel);
		}else if("LD_AIMERhrCheckException".equals(action)){//心率检测异常
			ILog.e("-------心率检测异常---00-----");
			onClick2CheckHr();
		}else if("LD_AIMERhrCheckNormal".equals(action)){//心率检测正常
		}else if("LD_AIMERgpsSignal1".equals(action)||"LD_AIMERgpsEnabled".equals(action)){//gps开启
			// GPS enabled shares this branch; without a "value" extra it defaults to signal level
			// 1.
			int gpsSingal = intent.getIntExtra("value", 1);
			onGpsSingleChg(gpsSingal);
		}else if("LD_AIMERgpsDisabled".equals(action)){//gps关闭
			onGpsDisabled();
		}else if("LD_AIMERgetDevCompleted".equals(action)){
			//从服务器获取我的设备完成
			ILog.e("wx","-----------从服务器获取我的设备完成---------0-----------");
			// The device list is read again only in the no-device or click-to-connect state, so a
			// connection or check in progress is not reset.
			if(dev_status==10001||dev_status==10004){//显示选择设备界面的时候
				ILog.e("wx","-----------从服务器获取我的设备完成---------1-----------");
				initStatus();
			}
		}
	
	}
	
	/**gps信号强度发生变化*/
	private void onGpsSingleChg(int gpsSingal){
		// Levels 1 and 2 have their own icons; any other value, 0 or 3 included, uses gps_3.
		Drawable img = getResources().getDrawable(gpsSingal==1?R.drawable.gps_1:gpsSingal==2?R.drawable.gps_2:R.drawable.gps_3);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the icon would not appear.
		img.setBounds(0,0,img.getMinimumWidth(), img.getMinimumHeight());
		gpsTextView.setCompoundDrawables(null, null, img, null);
	}
	
	/**gps关闭*/
	private void onGpsDisabled(){
		Drawable img = getResources().getDrawable(R.drawable.gps_disabled_icon);
		img.setBounds(0,0,img.getMinimumWidth(), img.getMinimumHeight());
		gpsTextView.setCompoundDrawables(null, null, img, null);
	}
	
	/**显示不显示gps*/
	public void setGpsFlagVisible(int visible){
		// Takes a View visibility constant such as View.VISIBLE or View.GONE.
		gpsTextView.setVisibility(visible);
	}
}
