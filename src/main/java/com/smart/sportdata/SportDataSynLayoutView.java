/*
 * The constructor calls init from BaseRelativeLayout. initViews inflates the banner layout
 * directly into this view.
 */
package com.smart.sportdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;

/**
 * 运动记录页顶部的提示条：手环离线数据同步中（显示、滑入滑出由 SportRecordActivity 控制）
 */
public class SportDataSynLayoutView extends BaseRelativeLayout {

	public SportDataSynLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_data_syn_layout_view, this);
	}
}
