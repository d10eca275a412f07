package com.smart.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.sport.ITextView;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.WheelView;
import com.smart.wheelview.adapter.HeightWheelViewAdapter;

import java.util.ArrayList;

/**
 * 身体围度选择（厘米）：type 1 上胸围，2 下胸围，3 臀围，4 腰围；以 requestCode 为结果码返回 "value"
 */
public class BodyDataSelectorActivity extends BaseActivitiy {

	private static final String[] NAMES = { "上胸围", "下胸围", "臀围", "腰围" };
	private int type = 1;
	private int requestCode = 0;
	private int value = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.body_data_selector_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		type = getIntent().getIntExtra("type", 1);
		requestCode = getIntent().getIntExtra("requestCode", 0);
		value = getIntent().getIntExtra("value", 0);
	}

	@Override
	protected void initViews() {
		final ITextView valueTextView = (ITextView) findViewById(R.id.value_textview);
		final ArrayList<Integer> list = new ArrayList<Integer>();
		// 150 到 50 厘米，第 i 项为 150 - i
		for (int i = 150; i >= 50; i--)
			list.add(i);
		if (value < 50 || value > 150) {
			value = 80;
		}
		valueTextView.setText(String.valueOf(value));
		WheelView wheelView = (WheelView) findViewById(R.id.wheelview);
		wheelView.setViewAdapter(new HeightWheelViewAdapter(context, list));
		wheelView.setCurrentItem(150 - value);
		wheelView.setVisibleItems(20);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
				if (newValue < list.size()) {
					value = list.get(newValue);
					valueTextView.setText(String.valueOf(value));
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText(NAMES[type - 1]);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		findViewById(R.id.nextstep_textview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(requestCode, new Intent().putExtra("value", value));
				finish();
			}
		});
	}
}
