package com.smart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 全应用使用的文字控件（没有字体文件，按系统字体显示）
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
