package com.smart.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aimer.sport.R;

/**
 * 页面顶部的标题栏：左边按钮（默认是返回图标）带一个红点、中间标题、右边按钮，底部一条加载进度条。
 * 左右按钮的点击交给 OnTitleClickListener。
 */
public class CommonTitleView extends RelativeLayout {

	private CustomFontTextView leftBtn = null;
	private View leftRedDot = null;
	private CustomFontTextView centerTitleTextView = null;
	private CustomFontTextView rightBtn = null;
	private ProgressBar progressBar = null;

	private OnTitleClickListener onTitleClickListener = null;

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局里没给背景时用主题红色
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.c1));
		}
		LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
		leftBtn = (CustomFontTextView) findViewById(R.id.title_left_btn);
		leftRedDot = findViewById(R.id.title_left_red_dot);
		centerTitleTextView = (CustomFontTextView) findViewById(R.id.title_center_textview);
		rightBtn = (CustomFontTextView) findViewById(R.id.title_right_btn);
		progressBar = (ProgressBar) findViewById(R.id.title_progressbar);

		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTitleClickListener != null) {
					onTitleClickListener.onLeftBtnClick();
				}
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTitleClickListener != null) {
					onTitleClickListener.onRightBtnClick();
				}
			}
		});
	}

	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	public void setTitleBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setCenterTitleText(int resId) {
		centerTitleTextView.setText(resId);
	}

	public void setCenterTitleText(String text) {
		centerTitleTextView.setText(text);
	}

	public void setCenterTitleTextColor(int color) {
		centerTitleTextView.setTextColor(color);
	}

	public void setLeftBtnBackgroud(int resId) {
		leftBtn.setBackgroundResource(resId);
	}

	/**
	 * 传 null 去掉左边按钮的图标（只显示文字）
	 */
	@SuppressWarnings("deprecation")
	public void setLeftBtnBackgroud(Drawable drawable) {
		leftBtn.setBackgroundDrawable(drawable);
	}

	public void setLeftBtnText(String text) {
		leftBtn.setText(text);
	}

	public void setLeftRedotVisibility(int visibility) {
		leftRedDot.setVisibility(visibility);
	}

	public void setRightBtnBackgroud(int resId) {
		rightBtn.setBackgroundResource(resId);
	}

	public void setRightBtnText(String text) {
		rightBtn.setText(text);
	}

	public void setRightBtnVisibility(int visibility) {
		rightBtn.setVisibility(visibility);
	}

	/**
	 * 显示进度条并设置进度（0-100）
	 */
	public void setProgress(int progress) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	/**
	 * 标题栏按钮点击，按需重写
	 */
	public static class OnTitleClickListener {

		public void onLeftBtnClick() {
		}

		public void onRightBtnClick() {
		}
	}
}
