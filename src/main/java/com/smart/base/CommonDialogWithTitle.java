package com.smart.base;

import android.content.Context;

import com.aimer.sport.R;

/**
 * 带标题的通用提示框，其余与 CommonDialog 相同
 */
public class CommonDialogWithTitle extends CommonDialog {

	private CustomFontTextView titleTextView = null;

	public CommonDialogWithTitle(Context context) {
		super(context, R.layout.common_dialog_with_title_view);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleTextView = (CustomFontTextView) findViewById(R.id.dialog_title_textview);
	}

	public void setTitleText(String title) {
		titleTextView.setText(title);
	}

	/**
	 * 标题显示在对话框自己的标题栏里（窗口没有系统标题）
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleTextView.setText(title);
	}
}
