/*
 * Shows one page of the heart-rate troubleshooting pager: an icon above a tip text, both set from
 * outside by HrExceptParamLayout.
 */
package com.smart.ble;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

public class HrCheck1View extends BaseRelativeLayout{

	private ImageView iconImageView = null;
	private CustomFontTextView tipTextView = null;
	
	
	public HrCheck1View(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// Inflates into this layout itself and keeps the two child views. The setters below use
		// these fields, so they need this method to have run first.
		LayoutInflater.from(context).inflate(R.layout.hr_check_1_view, this);
		iconImageView = (ImageView) findViewById(R.id.icon_imageview);
		tipTextView = (CustomFontTextView) findViewById(R.id.tip_textview);
	}

	public void setImageIcon(int resId) {
		iconImageView.setImageResource(resId);
	}

	public void setTipText(String msg){
		tipTextView.setText(msg);
	}
	
	public void setTipText(SpannableStringBuilder spannableStringBuilder){
		tipTextView.setText(spannableStringBuilder);
	}
	
}
