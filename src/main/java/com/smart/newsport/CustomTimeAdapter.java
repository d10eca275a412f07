/*
 * Supplies stored custom durations, kept in seconds, to CustomTargetAdapter as minute labels.
 */
package com.smart.newsport;

import android.content.Context;

import java.util.ArrayList;

/**
 * 自定义时间列表：显示分钟数，选中的打勾
 */
public class CustomTimeAdapter extends CustomTargetAdapter<CustomTime> {

	public CustomTimeAdapter(Context context, ArrayList<CustomTime> list) {
		super(context, list);
	}

	@Override
	protected String getText(CustomTime customTime) {
		// Integer division truncates: 1800 s shows 30, and 90 s shows 1.
		return customTime.getTime() / 60 + " 分钟";
	}

	@Override
	protected boolean isSelected(CustomTime customTime) {
		return customTime.isSelected();
	}
}
