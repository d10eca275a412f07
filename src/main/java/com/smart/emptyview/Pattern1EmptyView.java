/*
 * Inflates pattern1_empty_view as a child of this RelativeLayout and keeps the image and text
 * views, so setImageResource and setText can update the message after construction.
 */
package com.smart.emptyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;

/**
 * 空列表提示：居中的一张图和一行文字。
 */
public class Pattern1EmptyView extends RelativeLayout {

	private ImageView imageView = null;

	private CustomFontTextView textView = null;

	public Pattern1EmptyView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pattern1_empty_view, this);
		imageView = (ImageView) findViewById(R.id.empty_imageview);
		textView = (CustomFontTextView) findViewById(R.id.empty_txtview);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
}
