/*
 * Shows the current heart rate as the thumb of a disabled SeekBar laid over the
 * ShrinkHrBgLayoutView zone bar. Each reading renders a small cursor layout holding the number
 * into a bitmap and uses it as the thumb. The thumb is then moved by setting progress to the heart
 * rate. setHrRanges passes the same five thresholds to the background and to an HrHelper, which
 * picks the cursor background for each zone.
 */
package com.smart.newsportting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.HrHelper;
import com.smart.util.BmpUtil;

/**
 * <p>ClassName:ShrinkHrLayoutView.java</p>
 * <p>Function: 可收缩布局心率View</p>
 */

@SuppressLint("InflateParams") 
public class ShrinkHrLayoutView extends BaseRelativeLayout {
	
	private SeekBar seekBar = null;
	private ShrinkHrBgLayoutView shrinkHrBgLayoutView = null;
	
	private HrHelper hrHelper = null;
	
	public ShrinkHrLayoutView(Context context) {
		super(context);
		init();
	}

	public ShrinkHrLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShrinkHrLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.shrink_hr_layout_view, this);
		
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// Disabled so the slider only displays the value and cannot be dragged.
		seekBar.setEnabled(false);
		shrinkHrBgLayoutView = (ShrinkHrBgLayoutView) findViewById(R.id.shrink_hr_bg_layoutview);
		// Placeholder reading of 120 so the thumb has an image before real data arrives. No
		// HrHelper exists yet, so the cursor keeps the layout's default background.
		setCurrentHr(120);
	}
	
	/**
	 * 设置游标位置
	 * @param current_hr
	 */
	public void setCurrentHr(int current_hr) {
		// 设置游标的背景和显示位置
		View cursorView = LayoutInflater.from(context).inflate(R.layout.hr_cursor_layout_view, null);
		CustomFontTextView hrTextView = (CustomFontTextView) cursorView.findViewById(R.id.hr_textview);
		// hrHelper stays null until setHrRanges is called, so earlier readings keep the default
		// background.
		if(hrHelper != null) {
			hrTextView.setBackgroundResource(hrHelper.getHr_range_type_cursor_icon(current_hr));
		}
		
		hrTextView.setText(String.valueOf(current_hr));
		
		Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
		BitmapDrawable drawable = new BitmapDrawable(this.getResources(), thumBitmap);
		// Bounds match the bitmap's own size, so the thumb draws at the cursor layout's natural
		// size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		seekBar.setThumb(drawable);
		seekBar.setProgress(current_hr);
	}
	
	/**
	 * 设置心率区间（五条数据）
	 * @param hrRanges
	 */
	public void setHrRanges(int[] hrRanges) {
		shrinkHrBgLayoutView.setHrRanges(hrRanges);
		// The new helper only affects later setCurrentHr calls. The thumb already shown keeps its
		// old background until the next reading.
		hrHelper = new HrHelper(hrRanges);
	}
}
