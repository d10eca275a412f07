/*
 * Paints the coloured zone bar behind the heart-rate slider. The view's width stands for heart
 * rates 0 to 220, and five zone thresholds split it into six filled rectangles. setHrRanges stores
 * the thresholds and invalidates. render then reads the measured size, recomputes the scale and
 * draws. Nothing is painted until five thresholds are set.
 */
package com.smart.newsportting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.smart.sport.HrMode;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;

/**
 * <p>ClassName:ShrinkHrBgLayoutView.java</p>
 * <p>Function: 可收缩布局心率条背景View</p>
 */
public class ShrinkHrBgLayoutView extends GraBaseView {

	// 根据控件的宽和高来调整坐标点的位置
	private int width = 0;
	private int height = 0;
	/**
	 * Pixels per heart-rate unit, computed as width / 220. It is recomputed on every render, so a
	 * size change is picked up.
	 */
	private double interval = 0;

	// 心率区间范围，需5条数据
	private int[] hr_ranges = new int[] {};

	private Paint paint = new Paint();
	
	public ShrinkHrBgLayoutView(Context context) {
		super(context);
		
	}

	public ShrinkHrBgLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShrinkHrBgLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void render(Canvas canvas) {
		init();
		startdraw(canvas);
	}

	private void init() {
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		interval = MathUtil.divide(width , 220.0);
	}
	
	private void startdraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		
		// Also catches the initial empty array. With anything but five values, nothing is drawn
		// after the paint style is set.
		if(hr_ranges.length != 5) return;
		
		int hr_qs_level = hr_ranges[0];
		int hr_yy_level = hr_ranges[1];
		int hr_nl_level = hr_ranges[2];
		int hr_wy_level = hr_ranges[3];
		int hr_jx_level = hr_ranges[4];
		
		// Each threshold becomes an x position. With width 440, interval is 2, so thresholds 100,
		// 120, 140, 160 and 180 land at 200, 240, 280, 320 and 360.
		float point_1 = (float) MathUtil.multiply(interval, hr_qs_level);
		float point_2 = (float) MathUtil.multiply(interval, hr_yy_level);
		float point_3 = (float) MathUtil.multiply(interval, hr_nl_level);
		float point_4 = (float) MathUtil.multiply(interval, hr_wy_level);
		float point_5 = (float) MathUtil.multiply(interval, hr_jx_level);
		
		// Six level colours for the six bands. These are resource IDs, resolved through getColor
		// below.
		int color_0 = HrMode.getHrLevelColor(0);
		int color_1 = HrMode.getHrLevelColor(1);
		int color_2 = HrMode.getHrLevelColor(2);
		int color_3 = HrMode.getHrLevelColor(3);
		int color_4 = HrMode.getHrLevelColor(4);
		int color_5 = HrMode.getHrLevelColor(5);
		
		paint.setColor(context.getResources().getColor(color_0));
		canvas.drawRect(0, 0, point_1, height, paint);

		paint.setColor(context.getResources().getColor(color_1));
		canvas.drawRect(point_1, 0, point_2, height, paint);
		
		paint.setColor(context.getResources().getColor(color_2));
		canvas.drawRect(point_2, 0, point_3, height, paint);
		
		paint.setColor(context.getResources().getColor(color_3));
		canvas.drawRect(point_3, 0, point_4, height, paint);

		paint.setColor(context.getResources().getColor(color_4));
		canvas.drawRect(point_4, 0, point_5, height, paint);

		paint.setColor(context.getResources().getColor(color_5));
		// The last band runs from the top threshold to the right edge, for example 360 to 440 in
		// the example above.
		canvas.drawRect(point_5, 0, width, height, paint);
	}
	
	/**
	 * 设置心率区间范围
	 * @param hrRanges
	 */
	public void setHrRanges(int[] hrRanges) {
		// Arrays of any other length are ignored and the previous thresholds are kept. The array
		// is stored by reference, not copied.
		if(hrRanges.length != 5) return;
		hr_ranges = hrRanges;
		invalidate();
	}
}
