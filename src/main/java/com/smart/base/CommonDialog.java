package com.smart.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;

/**
 * 通用提示框：一段内容，下面左右两个按钮；设置了单按钮文字后改为只显示一个按钮。
 * 先 show() 再设置内容和按钮。
 */
public class CommonDialog extends BaseDialog {

	private int layoutId;

	private CustomFontTextView contentTextView = null;
	private CustomFontTextView leftBtn = null;
	private CustomFontTextView rightBtn = null;
	private CustomFontTextView singleBtn = null;

	public CommonDialog(Context context) {
		this(context, R.layout.common_dialog_view);
	}

	/**
	 * 带标题的子类用自己的布局，控件 id 与本类相同
	 */
	protected CommonDialog(Context context, int layoutId) {
		super(context, R.style.CyDialog);
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initViews();
	}

	@Override
	protected void initViews() {
		contentTextView = (CustomFontTextView) findViewById(R.id.dialog_content_textview);
		leftBtn = (CustomFontTextView) findViewById(R.id.dialog_left_btn);
		rightBtn = (CustomFontTextView) findViewById(R.id.dialog_right_btn);
		singleBtn = (CustomFontTextView) findViewById(R.id.dialog_single_btn);
	}

	public void setContent(String content) {
		contentTextView.setText(content);
	}

	public void setLeftBtnText(String text) {
		leftBtn.setText(text);
	}

	public void setRightBtnText(String text) {
		rightBtn.setText(text);
	}

	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	/**
	 * 改为单按钮：隐藏左右按钮，显示中间的一个按钮
	 */
	public void setSingleBtnText(String text) {
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		singleBtn.setVisibility(View.VISIBLE);
		singleBtn.setText(text);
	}

	public void setSingleBtnOnClickListener(View.OnClickListener listener) {
		singleBtn.setOnClickListener(listener);
	}

	public void setOnDialogDissMissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}
}
