/*
 * Supplies heart-rate range rows to CustomTargetAdapter.
 */
package com.smart.newsport;

import android.content.Context;

import java.util.ArrayList;

/**
 * 自定义心率区间列表：显示“最低~最高 次/分钟”，选中的打勾
 */
public class CustomHrAdapter extends CustomTargetAdapter<CustomHr> {

	public CustomHrAdapter(Context context, ArrayList<CustomHr> list) {
		super(context, list);
	}

	@Override
	protected String getText(CustomHr customHr) {
		// Min 120 and max 150 give the label "120~150 次/分钟".
		return customHr.getMin() + "~" + customHr.getMax() + " 次/分钟";
	}

	@Override
	protected boolean isSelected(CustomHr customHr) {
		return customHr.isSelected();
	}
}
