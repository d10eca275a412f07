/*
 * Shows a heart-rate check screen whose state is driven by broadcasts about the device connection,
 * live heart-rate values and received data. freshViews schedules a check 8 seconds later. If no
 * valid data has set isHrNormalReceive by then, the checking text and complete button are hidden
 * and the unchecked layout is shown. The re-check button restarts that wait only while connected;
 * otherwise it finishes the host activity. The complete and delay buttons both open
 * InfoTipActivity and finish the host, so the view's context must be an Activity.
 */
package com.smart.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.chart.AreaChartSmooth1View;
import com.smart.sport.CircleView;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class HRcheckView extends BaseRelativeLayout{
	private CustomFontTextView hrTipTextView = null;
	private CustomFontTextView hrTextView = null;
	private CustomFontTextView hrCheckingTextView = null;
	private CustomFontTextView completeTextView = null;
	private AreaChartSmooth1View chartView = null;
	
	private CircleView circleView = null;
	
	/**
	 * Set only by a two-value data broadcast and cleared on disconnect; checkHrRight reads it when
	 * the delayed check fires.
	 */
	private boolean isHrNormalReceive = false;//是否收到心率数据
	private boolean isConnectting = false;//是否处于链接状态。
	
	
	
	public HRcheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public HRcheckView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public HRcheckView(Context context){
		super(context);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.hr_check_view, this);
		hrTipTextView = (CustomFontTextView)findViewById(R.id.hr_tip_textview);
		hrTextView = (CustomFontTextView)findViewById(R.id.hr_textview);
		hrCheckingTextView = (CustomFontTextView)findViewById(R.id.hr_checking_textview);
		completeTextView = (CustomFontTextView)findViewById(R.id.complete_textview);
		chartView = (AreaChartSmooth1View)findViewById(R.id.chart_view);
		circleView = (CircleView)findViewById(R.id.paintView);
		circleView.setBgColor(getResources().getColor(R.color.white));
	}
	@Override
	protected void initListener() {
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.complete_textview);
		idList.add(R.id.re_chek_textview);
		idList.add(R.id.chek_delayed_textview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	public void freshViews(){
		// Each call queues its own delayed check, so several calls within 8 s lead to several
		// checks.
		handler.sendEmptyMessageDelayed(0, 8000);
	}
	/**
	 * 检测是否成功接收有效的心率数据。
	 */
	private void checkHrRight(){
		// Only changes which views are shown. If data did arrive, nothing changes.
		if (!isHrNormalReceive) {
			hrCheckingTextView.setVisibility(GONE);
			findViewById(R.id.complete_textview).setVisibility(GONE);
			findViewById(R.id.unchecked_layout).setVisibility(VISIBLE);
		}
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				checkHrRight();
				break;

			default:
				break;
			}
		}
	};
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.complete_textview:
			case R.id.chek_delayed_textview:
				context.startActivity(new Intent(context, InfoTipActivity.class));
				((Activity)context).finish();
				break;
			case R.id.re_chek_textview:
				reCheckHr();
				break;
			}
		}
	};
	
	/**
	 * 尝试重新检测心率
	 */
	private void reCheckHr(){
		// After a disconnect broadcast, or before any connection, re-checking is not possible, so
		// the host activity is closed.
		if (!isConnectting) {
			ToastHelper.makeText(context, "设备已断开连接，需要重新激活");
			((Activity)context).finish();
			return;
		}
		
		freshViews();
		hrCheckingTextView.setVisibility(VISIBLE);
		findViewById(R.id.complete_textview).setVisibility(VISIBLE);
		findViewById(R.id.unchecked_layout).setVisibility(GONE);
	}
	/**
	 * Rolling window of the most recent heart-rate values passed to the chart, holding at most
	 * five.
	 */
	List<Double> list2 = new ArrayList<Double>();
	
	/**
	 * 刷新心率显示
	 * @param heartRate 心率
	 */
	private void freshHeartRate(int heartRate){
		// With five values stored, the oldest is dropped before adding, so the list stays at five:
		// [60,62,64,66,68] plus 70 becomes [62,64,66,68,70].
		if (list2.size() > 4) {
			list2.remove(0);
		}
		list2.add(Double.valueOf(heartRate+""));
		chartView.addDataSets(list2);
	}
	
	/**
	 * 蓝牙连接断开时调用
	 */
	private void onBleDisconnect(){
		hrTipTextView.setText("设备已断开连接");
		hrCheckingTextView.setVisibility(GONE);
		hrTextView.setText("");
		// Five zeros fill the whole window, so the chart shows a flat zero line.
		for (int i = 0; i < 5; i++) {
			freshHeartRate(0);
		}
	}
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERfreshHeartRate");
		list.add("LD_AIMERbleStateConnected");
		list.add("LD_AIMERbleStateDisconnected");
		list.add("LD_AIMERbleDataReceived");
		return list;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// This branch updates the display and the chart but leaves isHrNormalReceive and
		// isConnectting unchanged.
		if("LD_AIMERfreshHeartRate".equals(action)){//刷新心率显示
			hrCheckingTextView.setVisibility(GONE);
			hrTipTextView.setText("您的当前心率为:");
			int heartRate = intent.getIntExtra("heartRate", 0);
			hrTextView.setText(heartRate + "");
			completeTextView.setEnabled(true);
			completeTextView.setBackgroundResource(R.drawable.c1_c10_corner_retangle_selector);
			
			freshHeartRate(heartRate);
		}else if ("LD_AIMERbleStateConnected".equals(action)) {//连接上了
			hrTipTextView.setText("配对成功");
			hrCheckingTextView.setVisibility(VISIBLE);
			isConnectting = true;
		}else if ("LD_AIMERbleStateDisconnected".equals(action)) {//连接断开
			onBleDisconnect();
			isHrNormalReceive = false;
			isConnectting = false;
		}else if ("LD_AIMERbleDataReceived".equals(action)) {//收到数据
			hrCheckingTextView.setVisibility(GONE);
			hrTipTextView.setText("您的当前心率为:");
			
			int[] data = intent.getIntArrayExtra("value");
			// Only arrays of exactly two values are used, with the first taken as the heart rate.
			// This is the only branch that marks data as received and the link as connected
			// together.
			if (data.length == 2) {
				int heartRate = data[0];
				hrTextView.setText(heartRate + "");
				completeTextView.setEnabled(true);
				completeTextView.setVisibility(VISIBLE);
				completeTextView.setBackgroundResource(R.drawable.c1_c10_corner_retangle_selector);
				findViewById(R.id.unchecked_layout).setVisibility(GONE);
				freshHeartRate(heartRate);
				isHrNormalReceive = true;
				isConnectting = true;
			}
		}
	}
}
