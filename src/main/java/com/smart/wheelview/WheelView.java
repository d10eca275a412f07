/*
 * Vertical form of the wheel; all it does is turn on HorizontalWheelView's vertical flag.
 */
package com.smart.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直方向的滚轮（刻度尺）
 */
public class WheelView extends HorizontalWheelView {

	public WheelView(Context context) {
		super(context);
		// Set after super returns; the base constructors do not read the flag, and drawing and
		// touch handling read it later.
		vertical = true;
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vertical = true;
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vertical = true;
	}
}
