package com.smart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示运动数字的文字控件（没有字体文件，按系统字体显示）
 */
public class CustomFontDigitTextView extends TextView {

	public CustomFontDigitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
