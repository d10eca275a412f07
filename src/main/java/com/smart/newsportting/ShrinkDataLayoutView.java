/*
 * Shows a running session's live numbers (time, distance, pace and step rate as text) plus a
 * heart-rate strip handled by ShrinkHrLayoutView. The strip starts hidden. It appears on the first
 * heart-rate reading or on onDevConnect, and onDevDisconnect hides it again. Each setter formats
 * its value and writes it straight into its view. Every setter therefore needs initViews to have
 * run first, since the view fields stay null until then.
 */
package com.smart.newsportting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.utils.lib.ss.common.MathUtil;

/**
 * <p>ClassName:ShrinkDataLayoutView.java</p>
 * <p>Function: 可收缩布局View</p>
 */
public class ShrinkDataLayoutView extends BaseRelativeLayout {

	private ShrinkHrLayoutView shrinkHrLayoutView = null;
	private CustomFontTextView timeTextView = null;
	private CustomFontTextView distanceTextView = null;
	private CustomFontTextView paceTextView = null;
	private CustomFontTextView pitchTextView = null;
	
	public ShrinkDataLayoutView(Context context) {
		super(context);
		init();
	}

	public ShrinkDataLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShrinkDataLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.shrink_data_layout_view, this);
		
		shrinkHrLayoutView = (ShrinkHrLayoutView) findViewById(R.id.shrink_hr_layout_view);
		// Kept hidden because the strip starts out showing a placeholder cursor value;
		// setCurrentHr or onDevConnect reveals it.
		shrinkHrLayoutView.setVisibility(View.INVISIBLE);
		
		timeTextView = (CustomFontTextView) findViewById(R.id.time_textview);
		distanceTextView = (CustomFontTextView) findViewById(R.id.distance_textview);		
		paceTextView = (CustomFontTextView) findViewById(R.id.pace_textview);
		pitchTextView = (CustomFontTextView) findViewById(R.id.pitch_textview);
	}
	
	/**
	 * 设置当前心率值
	 * @param current_hr
	 */
	public void setCurrentHr(int current_hr) {
		shrinkHrLayoutView.setCurrentHr(current_hr);
		// Every reading makes the strip visible, so after onDevDisconnect it comes back as soon as
		// a new heart rate arrives.
		int visibility = shrinkHrLayoutView.getVisibility();
		if(visibility != View.VISIBLE) {
			shrinkHrLayoutView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置时间
	 * @param totalSeconds
	 */
	public void setTime(int totalSeconds) {
		timeTextView.setText(DateUtil.secondConvert2Hour(totalSeconds));
	}
	
	/**
	 * 设置距离
	 * @param meters
	 */
	public void setDistance(double meters) {
		// Takes meters and shows the MathUtil.meter2Km result as plain text, with no further
		// formatting here.
		distanceTextView.setText(String.valueOf(MathUtil.meter2Km(meters)));
	}
	
	/**
	 * 设置配速
	 * @param pace
	 */
	public void setPace(int pace) {
		paceTextView.setText(DateUtil.seconds2RunningPace(pace));
	}
	
	/**
	 * 设置步频
	 * @param pitch
	 */
	public void setPitch(int pitch) {
		pitchTextView.setText(String.valueOf(pitch));
	}
	
	/**
	 * 设置心率区间（五条数据）
	 * @param hrRanges
	 */
	public void setHrRanges(int[] hrRanges) {
		shrinkHrLayoutView.setHrRanges(hrRanges);
	}

	public void onDevDisconnect() {
		shrinkHrLayoutView.setVisibility(View.INVISIBLE);
	}

	public void onDevConnect() {
		shrinkHrLayoutView.setVisibility(View.VISIBLE);
	}
}
