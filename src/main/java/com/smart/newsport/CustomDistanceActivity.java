/*
 * Lets the user pick a new custom target distance in whole kilometres on a number wheel and
 * returns it to the caller in metres. initViews builds the allowed values, selects the first one
 * and posts message 0 so the main-thread handler shows it. Each wheel change updates
 * customDistance and posts again. Saving checks for duplicates once more before setting the result
 * and finishing.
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

/**
 * 自定义目标距离：从 1 到 100 公里中选，跳过默认的 1、3、5、10 公里和已保存的距离，
 * 以结果码 10 返回 "distance"（米）
 */
public class CustomDistanceActivity extends BaseActivitiy {
	private CustomFontTextView resultTextView = null;
	private NumberWheelViewLayout numberWheelViewLayout = null;
	/** 公里 */
	private int customDistance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_time_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitleText("自定义目标距离");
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
		numberWheelViewLayout.setNumberWheelViewListener(new WheelViewListener());
		numberWheelViewLayout.setUnitText("公里");

		// data[0] is the smallest allowed value, e.g. 2 when no distances are saved, because 1 is
		// a default.
		Integer[] data = initNumRanges();
		numberWheelViewLayout.setRangeNums(data);
		customDistance = data[0];
		numberWheelViewLayout.freshViews(data[0]);

		handler.sendEmptyMessage(0);
	}

	private Integer[] initNumRanges() {
		// 已保存的距离（米）和默认距离（公里）
		List<Integer> special_list = new ArrayList<Integer>();
		for (CustomDistance customDistance : CustomDistance.getCustomDistances()) {
			// Saved metres are truncated to whole kilometres, e.g. 2500 m counts as 2, so 2 is
			// left off the wheel.
			special_list.add(customDistance.getDistance() / 1000);
		}
		special_list.add(1);
		special_list.add(3);
		special_list.add(5);
		special_list.add(10);

		List<Integer> result_list = new ArrayList<Integer>();
		// 从1公里到100公里
		for (int i = 1; i < 101; i++) {
			if (!special_list.contains(i)) {
				result_list.add(i);
			}
		}
		return result_list.toArray(new Integer[result_list.size()]);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is posted; the handler is bound to the main looper, so the text is
			// always set on the UI thread.
			if (msg.what == 0) {
				resultTextView.setText(customDistance + " 公里");
			}
		};
	};

	private void onRightBtnClicked() {
		// Checked in metres, e.g. 7 km is looked up as 7000; the four defaults are rejected as
		// well, even though the wheel never offers them.
		boolean exist = CustomDistance.customDistanceExist(customDistance * 1000);
		if (exist || customDistance == 1 || customDistance == 3 || customDistance == 5 || customDistance == 10) {
			ToastHelper.makeText(context, "自定义的距离已存在，请重新选择");
			return;
		}

		Intent intent = new Intent(context, DistanceActivity.class);
		// 米
		intent.putExtra("distance", customDistance * 1000);
		// setResult hands code 10 and the intent back to the activity that started this one; the
		// class named in the intent does not change that.
		setResult(10, intent);
		finish();
	}

	class WheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {
		@Override
		public void onValueChg(int newValue) {
			// newValue is in kilometres, like every value on the wheel.
			customDistance = newValue;
			handler.sendEmptyMessage(0);
		}
	}
}
