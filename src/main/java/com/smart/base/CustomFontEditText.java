package com.smart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 全应用使用的输入框（没有字体文件，按系统字体显示）
 */
public class CustomFontEditText extends EditText {

	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
