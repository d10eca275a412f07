/*
 * Lets the user choose how often spoken tips are given, by time or by distance. The current values
 * arrive as intent extras and are preselected in a dialog. A choice is written through
 * VoiceTipValue.upate as an interval type plus its value, and the screen then closes itself a
 * quarter second later.
 */
package com.smart.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;

public class TtsIntervalActivity extends BaseActivitiy {

	private int timeInterval = 0;
	private int distanceInterval = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tts_interval_activity_view);
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void getIntentData() {
		// Missing extras fall back to 0 for time and 1000 for distance, so the dialogs open on
		// those values.
		timeInterval = getIntent().getIntExtra("timeInterval", 0);
		distanceInterval = getIntent().getIntExtra("distanceInterval", 1000);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("播报间隔");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
			
		});
		
	}
	
	public void onTimeLayoutClick(View v) {
		 // Each tap builds a new dialog and marks the stored interval through freshViews after
		 // showing it.
		 TimeTtsIntervalDialog dialog = new TimeTtsIntervalDialog(context);
		 dialog.show();
		 dialog.freshViews(timeInterval);
		 dialog.setTimeTtsSelectListener(new TimeTtsIntervalDialog.TimeTtsSelectListener() {
			
			@Override
			public void onTimeIntervalSelect(int timeInterval) {
				TtsIntervalActivity.this.timeInterval = timeInterval;
				// Time mode is interval_type 1 with its value in interval_time, written as two
				// separate one-key updates.
				update("interval_type", 1);
				update("interval_time", TtsIntervalActivity.this.timeInterval);
				// Message 0 finishes the activity, so the screen closes 250 ms after the choice.
				handler.sendEmptyMessageDelayed(0, 250);
			}
		});
	}
	
	
	public void onDisLayoutClick(View v) {
		DistanceTtsIntervalDialog dialog = new DistanceTtsIntervalDialog(context);
		dialog.show();
		dialog.freshViews(distanceInterval);
		dialog.setDistanceTtsSelectListener(new DistanceTtsIntervalDialog.DistanceTtsSelectListener() {
			
			@Override
			public void onDistanceIntervalSelect(int distanceInterval) {
				TtsIntervalActivity.this.distanceInterval = distanceInterval;
				// Distance mode is interval_type 0, with the value in interval_dis.
				update("interval_type", 0);
				update("interval_dis", TtsIntervalActivity.this.distanceInterval);
				handler.sendEmptyMessageDelayed(0, 250);
			}
		});
	}
	
	private void update(String key, Object new_value){
		String[] keys = {key};
		Object[] new_values = {new_value};
		VoiceTipValue.upate(keys, new_values);
	}
	
	/**
	 * Bound to the main looper, so the delayed finish runs on the UI thread; other codes are
	 * ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				finish();
				break;
			}
		}
	};
	
}
