/*
 * Lets the user pick a custom target heart-rate zone on two number wheels and returns it to the
 * caller as an activity result. Each wheel listener copies its value into min_hr or max_hr and
 * posts message 0, which the main-thread handler turns into the "min~max 次/分钟" label. Saving
 * checks the order and the stored zones, then finishes with result code 100 and "min" and "max"
 * extras; nothing is written to the database here.
 */
package com.smart.newsport;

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
import com.utils.lib.ss.common.ToastHelper;

public class CustomHrActivity extends BaseActivitiy {
	private CustomFontTextView resultTextView = null;
	private NumberWheelViewLayout minWheelViewLayout = null;
	private NumberWheelViewLayout maxWheelViewLayout = null;
	private int min_hr = 0;
	private int max_hr = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_hr_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		super.getIntentData();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitleText("自定义目标心率区间");
		commonTitleView.setRightBtnText("保存");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				onRightBtnClicked();
			}

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		resultTextView = (CustomFontTextView) findViewById(R.id.result_textview);
		minWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.min_hr_wheelview_layout);
		minWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		minWheelViewLayout.setUnitLayoutVisibility(View.GONE);
		minWheelViewLayout.setNumberWheelViewListener(new MinWheelViewListener());

		// The starting values 150 and 180 lie inside both ranges, 130 to 210 for the minimum and
		// 140 to 220 for the maximum. Because the ranges overlap, a minimum above the maximum can
		// be picked and is only caught on save.
		min_hr = 150;
		minWheelViewLayout.setNumberRange(130, 210);
		minWheelViewLayout.freshViews(min_hr);

		maxWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.max_hr_wheelview_layout);
		maxWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		maxWheelViewLayout.setUnitLayoutVisibility(View.GONE);
		maxWheelViewLayout.setNumberWheelViewListener(new MaxWheelViewListener());

		max_hr = 180;
		maxWheelViewLayout.setNumberRange(140, 220);
		maxWheelViewLayout.freshViews(max_hr);

		// Posting once here fills the label with the starting zone, "150~180 次/分钟", before any
		// wheel moves.
		handler.sendEmptyMessage(0);

	}

	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				resultTextView.setText(new StringBuilder(
						String.valueOf(min_hr)).append("~").append(max_hr)
						.append(" 次/分钟").toString());
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 当标题栏右侧按钮点击事件回调
	 */
	private void onRightBtnClicked() {
		// Equal values pass this check, so a zone such as 160~160 is accepted.
		if (max_hr < min_hr) {
			ToastHelper.makeText(context, "左边选项的值不可大于右边选项的值");
			return;
		}

		// Matches only the exact min and max pair for the current user, so 150~180 is refused only
		// if that same pair is stored.
		boolean exist = CustomHr.customHrExist(min_hr, max_hr);
		if (exist) {
			ToastHelper.makeText(context, "相同的心率区间已存在，请重新选择");
			return;
		}

		Intent intent = new Intent(context, HrZoneActivity.class);
		intent.putExtra("min", min_hr);
		intent.putExtra("max", max_hr);
		// The chosen zone leaves this screen only through this result; no row is inserted here.
		setResult(100, intent);
		finish();
	}

	class MaxWheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {

		@Override
		public void onValueChg(int newValue) {
			max_hr = newValue;
			handler.sendEmptyMessage(0);
		}
	}

	class MinWheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {

		@Override
		public void onValueChg(int newValue) {
			min_hr = newValue;
			handler.sendEmptyMessage(0);
		}
	}
}
