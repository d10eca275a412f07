/*
 * Weight adapter for Double items that labels whole multiples of five.
 */
package com.smart.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 体重滚轮（公斤，每项 0.5）：逢 5 公斤标出数字
 */
public class WeightWheelViewAdapter extends BaseWheelViewAdapter {

	public WeightWheelViewAdapter(Context context, ArrayList<Double> list) {
		super(context, list);
	}

	@Override
	public String getItemText(int index) {
		double value = list.get(index).doubleValue();
		// The remainder is taken on the double, so 62.5 leaves 2.5 and gets no label; the int cast
		// prints 65.0 as "65".
		return value % 5 == 0 ? String.valueOf((int) value) : null;
	}
}
