/*
 * Inflates a layout that holds a vertical WheelView plus unit and operate areas, and turns item
 * changes into number callbacks. Callers first set the numbers with setNumberRange or
 * setRangeNums, which install an adapter that labels every item, and then call freshViews to move
 * to a value. nums maps wheel item indexes to values and is read by the change listener, so it
 * must describe the same list as the adapter.
 */
package com.smart.wheelview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.WheelView;
import com.smart.wheelview.adapter.BaseWheelViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数字选择：竖直滚轮（每项都标出数字）加单位，选中的数通过 NumberWheelViewListener 回调
 */
public class NumberWheelViewLayout extends LinearLayout {

	private WheelView wheelView = null;
	/**
	 * Starts empty, so item changes before a range is set produce no callback.
	 */
	private List<Integer> nums = new ArrayList<Integer>();
	private NumberWheelViewListener numberWheelViewListener = null;

	public NumberWheelViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.number_wheel_view_layout, this);
		wheelView = (WheelView) findViewById(R.id.wheelview);
		wheelView.setVisibleItems(5);
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
				// The size check drops indexes that the current nums list does not cover.
				if (numberWheelViewListener != null && newValue < nums.size()) {
					numberWheelViewListener.onValueChg(nums.get(newValue));
				}
			}
		});
	}

	/** 可选的数 */
	public void setRangeNums(Integer[] data) {
		// Arrays.asList gives a fixed-size list backed by data, shared by nums and the adapter.
		nums = Arrays.asList(data);
		wheelView.setViewAdapter(new BaseWheelViewAdapter(getContext(), nums) {
			@Override
			public String getItemText(int index) {
				// Unlike the base adapter, this labels every item, so each one gets the long tick
				// and its number.
				return String.valueOf(list.get(index));
			}
		});
	}

	/** 可选 min 到 max（含）之间的整数 */
	public void setNumberRange(int min, int max) {
		// Inclusive range: min 3 and max 7 give 5 items, 3 through 7; a max below min - 1 makes
		// the array size negative and throws.
		Integer[] data = new Integer[max - min + 1];
		for (int i = 0; i < data.length; i++) {
			data[i] = min + i;
		}
		setRangeNums(data);
	}

	/** 滚到该数（不在可选范围内时滚到第一项） */
	public void freshViews(int value) {
		// indexOf boxes value and compares with equals, and a missing value's -1 becomes item 0;
		// moving to a different item also fires onValueChg.
		wheelView.setCurrentItem(Math.max(0, nums.indexOf(value)));
	}

	public void setNumberWheelViewListener(NumberWheelViewListener numberWheelViewListener) {
		this.numberWheelViewListener = numberWheelViewListener;
	}

	public void setUnitText(String text) {
		((TextView) findViewById(R.id.unit_textview)).setText(text);
	}

	public void setUnitLayoutVisibility(int visibility) {
		findViewById(R.id.unit_layout).setVisibility(visibility);
	}

	public void setOperateLayoutVisibility(int visibility) {
		findViewById(R.id.operate_layout).setVisibility(visibility);
	}

	/**
	 * Callback class with an empty default, so a caller overrides only onValueChg.
	 */
	public static class NumberWheelViewListener {
		public void onValueChg(int newValue) {
		}
	}
}
