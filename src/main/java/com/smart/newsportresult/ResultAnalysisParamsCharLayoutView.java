/*
 * Chart for the analysis page, with the horizontal axis running from 0 to duration seconds.
 * Setters store kilometre splits, a value series or a selection, then invalidate. onDraw uses
 * get_vertical_line_data to draw a boundary at each kilometre's end and tint the selected
 * kilometre. It then draws the series scaled between its smallest and largest values, together
 * with the average, which is dashed.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aimer.sport.R;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析页图表：横轴为运动时间（0 到 duration 秒），每公里结束处一条竖线，选中的公里段加底色；
 * 折线为配速、步频或心率随时间的变化（配速越快越高），虚线为平均值
 */
public class ResultAnalysisParamsCharLayoutView extends View {

	/**
	 * Total time in seconds; setKmInfoData and each series setter overwrite it, and onDraw skips
	 * the line for zero or less.
	 */
	private int duration = 0;
	/**
	 * Each entry's sport_time is the length of that one kilometre, so boundaries are running sums.
	 */
	private List<KmInfo> kmList = new ArrayList<KmInfo>();
	/** 折线的点：{运动第几秒, 值} */
	private List<int[]> points = new ArrayList<int[]>();
	/**
	 * True for pace, where a smaller value (faster) must be drawn higher.
	 */
	private boolean lowerIsHigher = false;
	private int avg_value = 0;
	/**
	 * Index into the kilometre boundaries of the tinted segment; -1 or any out-of-range index
	 * means no tint.
	 */
	private int selct_point = -1;
	private Paint paint = new Paint();

	public ResultAnalysisParamsCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setKmInfoData(int duration, List<KmInfo> kmList) {
		this.duration = duration;
		this.kmList.clear();
		this.kmList.addAll(kmList);
		invalidate();
	}

	/**
	 * No invalidate here, so the new average appears only on the next redraw; call this before a
	 * series setter.
	 */
	public void setAvg_value(int avg_value) {
		this.avg_value = avg_value;
	}

	public void setMinPaceData(int duration, List<MinPace> list) {
		points.clear();
		for (MinPace info : list) {
			// Minute entries are placed at the start of their minute in seconds, e.g. minute 3 at
			// x = 180 s.
			points.add(new int[] { info.getMinute() * 60, info.getPace() });
		}
		showLine(duration, true);
	}

	public void setPitchInfoData(int duration, List<PitchInfo> list) {
		points.clear();
		for (PitchInfo info : list) {
			points.add(new int[] { info.getMinute() * 60, info.getPitch() });
		}
		showLine(duration, false);
	}

	public void setHrInfoData(int duration, List<HrInfo> list) {
		points.clear();
		for (HrInfo info : list) {
			points.add(new int[] { info.getSport_time(), info.getHr() });
		}
		showLine(duration, false);
	}

	private void showLine(int duration, boolean lowerIsHigher) {
		this.duration = duration;
		this.lowerIsHigher = lowerIsHigher;
		invalidate();
	}

	public void setSelct_point(int selct_point) {
		this.selct_point = selct_point;
		invalidate();
	}

	/**
	 * 每公里结束处的竖线 {x, 上, x, 下}（像素）
	 */
	public List<float[]> get_vertical_line_data() {
		List<float[]> lines = new ArrayList<float[]>();
		if (duration <= 0) {
			return lines;
		}
		// Before layout, getWidth() is 0, so the width from the layout params is used instead.
		int width = getWidth() > 0 ? getWidth() : (getLayoutParams() != null ? getLayoutParams().width : 0);
		float x_interval = (float) width / duration;
		int time = 0;
		for (KmInfo info : kmList) {
			// Example: splits of 300 s and 320 s, duration 620, width 620 px give lines at x = 300
			// and x = 620.
			time += info.getSport_time();
			float x = time * x_interval;
			lines.add(new float[] { x, 0, x, getHeight() });
		}
		return lines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<float[]> lines = get_vertical_line_data();
		paint.setPathEffect(null);
		paint.setStrokeWidth(1);
		if (selct_point >= 0 && selct_point < lines.size()) {
			paint.setColor(getResources().getColor(R.color.c10));
			// The first kilometre starts at the left edge; any later one starts at the previous
			// boundary.
			float left = selct_point == 0 ? 0 : lines.get(selct_point - 1)[0];
			canvas.drawRect(left, 0, lines.get(selct_point)[0], getHeight(), paint);
		}
		paint.setColor(getResources().getColor(R.color.c8));
		for (float[] line : lines) {
			canvas.drawLine(line[0], line[1], line[2], line[3], paint);
		}
		if (points.isEmpty() || duration <= 0) {
			return;
		}
		// The range includes avg_value, so the dashed average line always falls inside the plotted
		// band.
		int min = avg_value;
		int max = avg_value;
		for (int[] point : points) {
			min = Math.min(min, point[1]);
			max = Math.max(max, point[1]);
		}
		// Uses getWidth() directly, because drawing only happens after layout.
		float x_interval = (float) getWidth() / duration;
		paint.setStrokeWidth(3);
		paint.setColor(getResources().getColor(R.color.c1));
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < points.size(); i++) {
			float x = points.get(i)[0] * x_interval;
			float y = valueY(points.get(i)[1], min, max);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
		paint.setStrokeWidth(2);
		paint.setColor(getResources().getColor(R.color.c7));
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 6 }, 0));
		float avgY = valueY(avg_value, min, max);
		canvas.drawLine(0, avgY, getWidth(), avgY, paint);
	}

	/** 值在高度上的位置，上下各留 1/10 */
	private float valueY(int value, int min, int max) {
		// Example: min 100, max 200, value 150, height 100 gives padding 10, ratio 0.5 and y = 100
		// - 10 - 0.5*80 = 50. When every value is equal, the line sits at mid-height.
		float ratio = max == min ? 0.5f : (float) (value - min) / (max - min);
		if (lowerIsHigher) {
			ratio = 1 - ratio;
		}
		float padding = getHeight() / 10f;
		return getHeight() - padding - ratio * (getHeight() - 2 * padding);
	}
}
