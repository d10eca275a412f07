/*
 * Tip layout that only inflates result_no_hr_data_tip_view; the constructor calls init(), and
 * initViews attaches the inflated views to this layout.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;

/**
 * 心率页：本次运动没有心率数据时盖在心率图表上的提示
 */
public class ResultNoHrDataTipView extends BaseRelativeLayout {

	public ResultNoHrDataTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.result_no_hr_data_tip_view, this);
	}
}
