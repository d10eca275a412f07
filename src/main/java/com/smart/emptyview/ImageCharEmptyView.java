/*
 * Inflates its layout into itself and keeps the image and text views so setText and setImage can
 * change them later. Both lookups expect the layout to contain those ids; if it does not,
 * findViewById returns null and the fields stay null.
 */
package com.smart.emptyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;

/**
 * Empty-state view with an image and a text line (ImageCharAndBtnEmptyView without the button).
 */
public class ImageCharEmptyView extends RelativeLayout {

	private ImageView imageView = null;

	private CustomFontTextView textView = null;

	public ImageCharEmptyView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.image_char_empty_view, this);
		imageView = (ImageView) findViewById(R.id.empty_imageview);
		textView = (CustomFontTextView) findViewById(R.id.empty_txtview);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setImage(int resId) {
		imageView.setImageResource(resId);
	}
}
