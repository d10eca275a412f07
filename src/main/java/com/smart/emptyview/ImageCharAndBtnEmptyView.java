/*
 * A relative layout that shows an empty or failed state: an image, a message and a clickable text
 * button, with a separate loading area that can replace them. Each constructor stores the context
 * and calls init, which inflates the layout into this view and caches its children by id. Every
 * setter forwards to one of those cached children. startLoadingView and endLoadingView flip which
 * of the content and loading areas is visible.
 */
package com.smart.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;

public class ImageCharAndBtnEmptyView extends RelativeLayout {

	protected Context context = null;

	protected ImageView imageView = null;

	protected CustomFontTextView textView = null;

	protected CustomFontTextView btnTextView = null;

	protected LinearLayout contentLayout = null;

	protected LinearLayout loadingLayout = null;

	public ImageCharAndBtnEmptyView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ImageCharAndBtnEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ImageCharAndBtnEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * A subclass that overrides this without calling super skips initViews, which leaves every
	 * child field null and makes each setter throw.
	 */
	protected void init() {
		initViews();
	}

	private void initViews() {
		// Because this view is passed as the root, the inflated children are attached to it, and
		// the returned view is this layout itself, so the next line makes the whole empty view
		// non-clickable.
		View view = LayoutInflater.from(context).inflate(R.layout.image_char_and_btn_empty_view, this);
		view.setClickable(false);

		imageView = (ImageView) findViewById(R.id.empty_imageview);
		textView = (CustomFontTextView) findViewById(R.id.empty_txtview);
		btnTextView = (CustomFontTextView) findViewById(R.id.empty_click_textview);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setText(int resid) {
		textView.setText(resid);
	}

	public void setBtnText(String text) {
		btnTextView.setText(text);
	}

	public void setBtnText(int resid) {
		btnTextView.setText(resid);
	}

	public void setBtnVisible(int visibility) {
		btnTextView.setVisibility(visibility);
	}

	public void setImage(int resId) {
		imageView.setImageResource(resId);
	}

	public void setBtnClickListener(OnClickListener onClickListener) {
		btnTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Hides the content area and shows the loading area; endLoadingView reverses both, so the two
	 * are never shown together through these calls.
	 */
	public void startLoadingView() {
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void endLoadingView() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

}
