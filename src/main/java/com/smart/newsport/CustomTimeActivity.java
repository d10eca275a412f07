/*
 * Lets the user pick a custom target time in minutes on one number wheel and returns it, in
 * seconds, to the calling screen. initViews builds the wheel's values from 1 to 360, leaving out
 * times already offered. The wheel listener copies each pick into customTime and posts message 0,
 * and the main-thread handler then rewrites the "N 分钟" label. Saving repeats the exclusion check
 * before finishing with result code 10.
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

import java.util.ArrayList;
import java.util.List;

public class CustomTimeActivity extends BaseActivitiy {
	private CustomFontTextView resultTextView = null;
	private NumberWheelViewLayout numberWheelViewLayout = null;
	private int customTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_time_activity_view);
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
		commonTitleView.setCenterTitleText("自定义目标时间");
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
		numberWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.number_wheelview_layout);
		numberWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		numberWheelViewLayout
				.setNumberWheelViewListener(new WheelViewListener());
		numberWheelViewLayout.setUnitText("分钟");

		Integer[] data = initNumRanges();
		// 从1分钟到360分钟
		numberWheelViewLayout.setRangeNums(data);
		// The first allowed value is the starting pick; for example, it is 1 when one minute is
		// neither stored nor fixed.
		customTime = data[0];
		numberWheelViewLayout.freshViews(data[0]);

		handler.sendEmptyMessage(0);
	}

	/**
	 * Stored times are in seconds and are divided by 60 to compare with minutes. A stored 900
	 * removes 15 from the wheel, just as the fixed 10, 30, 60 and 120 are always removed. The
	 * remaining values stay in ascending order.
	 */
	private Integer[] initNumRanges() {
		ArrayList<CustomTime> customTimes = CustomTime.getCustomTimes();
		// 特殊处理的时间
		List<Integer> special_list = new ArrayList<Integer>();
		for (CustomTime customTime : customTimes) {
			special_list.add(customTime.getTime() / 60);
		}

		special_list.add(10);
		special_list.add(30);
		special_list.add(60);
		special_list.add(2 * 60);

		List<Integer> result_list = new ArrayList<Integer>();
		// 从1分钟到360分钟
		for (int i = 1; i < 361; i++) {
			if (!special_list.contains(i) && !result_list.contains(i)) {
				result_list.add(i);
			}
		}
		// Passing an empty array lets toArray allocate one of the right size.
		Integer[] result_data = {};
		result_data = result_list.toArray(result_data);
		return result_data;
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				resultTextView.setText(new StringBuilder(String
						.valueOf(customTime)).append(" 分钟").toString());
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
		// The wheel already hides these values, but this check rejects them again. Stored times
		// are compared in seconds, so 15 minutes is looked up as 900.
		boolean exist = CustomTime.customTimeExist(customTime * 60);
		if (exist || customTime == 10 || customTime == 30 || customTime == 60
				|| customTime == 120) {
			ToastHelper.makeText(context, "自定义的时间已存在，请重新选择");
			return;
		}

		Intent intent = new Intent(context, TimeActivity.class);
		// The result carries seconds, matching how stored times are compared above.
		intent.putExtra("time", customTime * 60);
		setResult(10, intent);
		finish();
	}

	class WheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {
		@Override
		public void onValueChg(int newValue) {
			customTime = newValue;
			handler.sendEmptyMessage(0);
		}
	}
}
