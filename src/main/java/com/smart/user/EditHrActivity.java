/*
 * Lets the user pick one heart-rate value on a number wheel and returns it to the caller as an
 * activity result. The isMinHr extra picks the mode: 1 means resting rate, with a wheel range of
 * 60 to 120, and any other value means maximum rate, with a range of 120 to 220. Each wheel change
 * is stored in min_hr, and a message on a main-looper handler redraws the result text. Saving
 * returns min_hr with result code 100, while cancelling leaves without setting a result. initTitle
 * and initViews both read isMinHr, so getIntentData must run before them.
 */
package com.smart.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.wheelview.custom.NumberWheelViewLayout;

public class EditHrActivity extends BaseActivitiy {
	private CustomFontTextView resultTextView = null;
	private CustomFontTextView tipTextView = null;
	
	private NumberWheelViewLayout minWheelViewLayout = null;
	
	private int min_hr = 0, isMinHr = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.edit_hr_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void getIntentData() {
		// Both extras default to 0 when absent, and an isMinHr of 0 selects the maximum-rate mode.
		isMinHr = getIntent().getIntExtra("isMinHr", 0);
		min_hr = getIntent().getIntExtra("hr", 0);
		
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitleText(1 == isMinHr ? "静息心率" : "最大心率");
		commonTitleView.setRightBtnText("保存");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
			@Override
			public void onRightBtnClick() {
				onRightBtnClicked();
			}
		});
	}

	@Override
	protected void initViews() {
		resultTextView = (CustomFontTextView)findViewById(R.id.result_textview);
		tipTextView = (CustomFontTextView)findViewById(R.id.tip_textview);
		tipTextView.setText(1 == isMinHr ? "建议静息心率范围在60~80次/分钟" : "建议最大心率范围在160~220次/分钟");
		
		minWheelViewLayout = (NumberWheelViewLayout)findViewById(R.id.min_hr_wheelview_layout);
		minWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		minWheelViewLayout.setUnitLayoutVisibility(View.GONE);
		minWheelViewLayout.setNumberWheelViewListener(new MinWheelViewListener());
		if(1 == isMinHr) {
			minWheelViewLayout.setNumberRange(60, 120);
		} else {
			minWheelViewLayout.setNumberRange(120, 220);
		}
		minWheelViewLayout.freshViews(min_hr);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	
	private void onRightBtnClicked() {
		Intent intent = new Intent(context, HrRangeEditActivity.class);
		intent.putExtra("isMinHr", isMinHr);
		intent.putExtra("hr", min_hr);
		// Result code 100 is the value HrRangeEditActivity checks in onActivityResult, and the
		// isMinHr extra tells it which of its two values to replace.
		setResult(100, intent);
		finish();
	}
	
	class MinWheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {
		@Override
		public void onValueChg(int newValue) {
			min_hr = newValue;
			handler.sendEmptyMessage(0);
		}
	}
	
	
	
	/**
	 * Message 0 is the only one handled. It formats the latest min_hr with the per-minute unit,
	 * and the result text is written only here, after the wheel reports a change.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: // fresh result
					resultTextView.setText(new StringBuilder().append(min_hr).append(" 次/分钟").toString());
					break;
				default:
					break;
			}
		}
	};
}
