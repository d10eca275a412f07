/*
 * Gives the wheel its item count and labels from a list of numbers.
 */
package com.smart.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的数据：每项一个数，逢 5 的倍数标出数字
 */
public class BaseWheelViewAdapter {

	protected Context context = null;
	protected List<? extends Number> list = null;

	public BaseWheelViewAdapter(Context context, List<? extends Number> list) {
		this.context = context;
		this.list = list;
	}

	public int getItemsCount() {
		return list.size();
	}

	/**
	 * @return 该项要标出的文字，不标时为 null（只画短刻度）
	 */
	public String getItemText(int index) {
		// intValue truncates, so 25.7 is labelled 25; 23 gives null and only a short tick.
		int value = list.get(index).intValue();
		return value % 5 == 0 ? String.valueOf(value) : null;
	}
}
