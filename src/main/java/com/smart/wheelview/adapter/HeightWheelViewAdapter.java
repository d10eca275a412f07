/*
 * Height adapter that labels only multiples of ten.
 */
package com.smart.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 身高滚轮（厘米）：逢 10 标出数字
 */
public class HeightWheelViewAdapter extends BaseWheelViewAdapter {

	public HeightWheelViewAdapter(Context context, ArrayList<Integer> list) {
		super(context, list);
	}

	@Override
	public String getItemText(int index) {
		int value = list.get(index).intValue();
		// 170 returns "170"; 175 returns null and gets a short tick.
		return value % 10 == 0 ? String.valueOf(value) : null;
	}
}
