/*
 * Paints a white background with one filled band per heart-rate range in its list, mapping heart
 * rate 0 to 240 onto the view's height. render draws the background, reads the measured size, then
 * draws the bands, so the scale is recomputed on each draw.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.aimer.sport.R;
import com.smart.newsportdata.ResultHr;
import com.smart.sport.HrMode;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率区间bg view
 */
public class HrLineBgCharView extends GraBaseView {
	private int width = 0;
	private int height = 0;
	private double x_interval = 0;
	private double y_interval = 0;
	Paint paint = new Paint();
	List<ResultHr> list = new ArrayList<ResultHr>();
	
	public HrLineBgCharView(Context context) {
		super(context);
	}

	public HrLineBgCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HrLineBgCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void render(Canvas canvas) {
		drawBg(canvas);
		// Must run before drawColorBg, because drawRect uses the height and y_interval set here.
		initBasic();
		drawColorBg(canvas);
	}
	
	public void setResultHrList(List<ResultHr> list){
		// Null or empty input is ignored; otherwise the entries are added to the stored list and a
		// redraw is requested.
		if (list != null && !list.isEmpty()) {
			this.list.addAll(list);
			this.invalidate();	
		}
	}
	

	private void drawColorBg(Canvas canvas) {
		if (!list.isEmpty()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(4f);

			for (ResultHr resultHr : list) {
				int hr_level_color = HrMode.getHrLevelColor(resultHr.getSport_type());
				drawRect(canvas, hr_level_color,resultHr.getMax_hr(), resultHr.getMin_hr());
				
			}
		}
		
	}

	private void drawRect(Canvas canvas,int hr_line_color,int max_hr,int min_hr) {
		// A level color of 0 falls back to blue.
		paint.setColor(context.getResources().getColor(hr_line_color != 0 ? hr_line_color : R.color.blue));
		// Each band starts 20 dp from the left edge and runs to the full width.
		float start_0 = DeviceInfo.dip2px(context, 20);
		// Screen y grows downward, so higher heart rates sit nearer the top; with height 480,
		// y_interval is 2 and a range of 120 to 150 spans y 180 to 240.
		float top = (float) MathUtil.subtract(height, MathUtil.multiply(max_hr, y_interval));
		float bottom = (float) MathUtil.subtract(height, MathUtil.multiply(min_hr, y_interval));
		canvas.drawRect(start_0, top, width, bottom, paint);
	}

	private void initBasic() {
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		y_interval = MathUtil.divide(height, 240);
	}

	private void drawBg(Canvas canvas) {
		canvas.drawColor(context.getResources().getColor(R.color.white));
	}
}
