/*
 * Full-screen dialog shown when heart-rate detection fails, with live heart rate, device battery
 * level and the HrExceptParamLayout troubleshooting pager. onCreate inflates the content and calls
 * initViews, which wires the pager's HrExeptListener and the close button. Broadcasts for the
 * three actions returned by addBroadCastAction are routed in onBroadCastReceive. They switch from
 * the "checking" text to the heart-rate row, update the battery text, or reveal the pager's
 * controls. The recheck path switches back to "checking" and asks BleService to reconnect.
 */
package com.smart.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.smart.dev.DevInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class HrCheckExceptionDialog extends BaseDialog{

	private LinearLayout hrDataLayout = null;
	private CustomFontTextView hrTextView = null;
	private CustomFontTextView checkingInTextView = null;
	private CustomFontTextView batteryLevelTextView = null;
	private CustomFontTextView hrExceptionTipTextView = null;
	private HrExceptParamLayout hrExceptParamLayout = null;
	
	public HrCheckExceptionDialog(Context context) {
		super(context, R.style.photo_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Replaces MATCH_PARENT with the screen width in pixels.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.hr_check_exception_dialog_view, null);
		setContentView(view, params);
		initViews();
	}
	
	@Override
	protected void initViews() {
		hrDataLayout = (LinearLayout) findViewById(R.id.hr_data_layout);
		hrTextView = (CustomFontTextView) findViewById(R.id.hr_textview);
		checkingInTextView = (CustomFontTextView) findViewById(R.id.checking_in_textview);
		batteryLevelTextView = (CustomFontTextView) findViewById(R.id.battery_level_textview);
		hrExceptionTipTextView = (CustomFontTextView) findViewById(R.id.except_tip_textview);
		hrExceptParamLayout = (HrExceptParamLayout) findViewById(R.id.hr_except_param_layout);
		// Pager events (recheck, page change, going to feedback) come back through this inner
		// listener.
		hrExceptParamLayout.setHrExcepListener(new HrExeptListener());
		
		findViewById(R.id.close_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
	}
	
	/**
	 * 重新检测
	 */
	private void onReckeckClicked(){
		//重新检测、显示检测中
		checkingInTextView.setVisibility(View.VISIBLE);
		// Hides the last heart-rate value until a new two-element reading arrives.
		hrDataLayout.setVisibility(View.GONE);
		//有上次连接的设备时重新连接
		DevInfo devInfo = DevInfo.getLastConnectedDevInfo();
		// A reconnect is requested only when a last-connected device with a non-empty MAC is
		// recorded; otherwise the dialog just stays on "checking".
		if(devInfo!=null){
			String lastMac = devInfo.getDevice_mac();
			if(!TextUtils.isEmpty(lastMac)){
				BleService.actionReconnect(context);
			}
		}
		
	}
	
	/**
	 * 心率异常
	 */
	private void onHrException(){
		hrExceptParamLayout.setControlLayoutVisibility(View.VISIBLE);
	}
	
	//手表电量发生改变
	private void onBatteryLevelChg(int batterylevel){
		batteryLevelTextView.setText("设备电量"+batterylevel+"%");
	}
	
	private void onStreamingDataChg(int streammingData[]){
		// Only two-element payloads are used, with the heart rate in element 0; any other length
		// leaves the views unchanged.
		if(2==streammingData.length){
			int hr = streammingData[0];
			checkingInTextView.setVisibility(View.GONE);
			hrDataLayout.setVisibility(View.VISIBLE);
			hrTextView.setText(new StringBuilder(String.valueOf(hr)).toString());
		}
	}
	
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERbatteryLevel");
		list.add("LD_AIMERbleDataReceived");
		list.add("LD_AIMERhrCheckException");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		if(intent!=null){
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				if(action.equals("LD_AIMERhrCheckException")){//检测到心率异常
					onHrException();
				}
				else if(action.equals("LD_AIMERbatteryLevel")){//电量发生改变
					// A missing extra reads as 100, so the text then shows 100%.
					int batterylevel = intent.getIntExtra("value", 100);
					onBatteryLevelChg(batterylevel);
				}
				else if(action.equals("LD_AIMERbleDataReceived")){
					int streammingData[] = intent.getIntArrayExtra("value");
					onStreamingDataChg(streammingData);
				}
			}
		}
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and animation are set before super.show(), and the window size is applied after
		// it.
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);//添加动画
		super.show();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		DisplayMetrics metrics =context.getResources().getDisplayMetrics();
		// Forces the window to the full display size in pixels.
		layoutParams.width = metrics.widthPixels;
		layoutParams.height = metrics.heightPixels;
		window.setAttributes(layoutParams);
	}
	
	
	
	class HrExeptListener extends HrExceptParamLayout.HrExcepListener{
		
		@Override
		public void onRecheck() {
			// Sets the wearing tip before the UI switches to "checking".
			hrExceptionTipTextView.setText("检测过程中请勿拔插智芯，" +
									 "确保衣服下围贴紧皮肤，并稍等片刻。");
			onReckeckClicked();
		}
		
		@Override
		public void onPageChged(int index) {
			// Page 0 gets the heading tip; every other page clears it.
			hrExceptionTipTextView.setText(index==0?"无法检测到心率？请按照以下步骤正确佩戴。":"");
		}
		
		@Override
		public void onPage2Suggestion() {
			//前往意见反馈界面后关闭对话框
			dismiss();
		}
	}
	
}
