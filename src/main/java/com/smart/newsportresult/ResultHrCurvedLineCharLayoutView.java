/*
 * Heart-rate curve laid over a zone background. Time 0 to duration maps across the width after a
 * 20dp left margin, and 0–240 bpm maps from bottom to top. setHr_line_color chooses a level whose
 * range recolours the matching segments.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aimer.sport.R;
import com.smart.newsportdata.HrInfo;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率曲线：横轴为运动时间（0 到 duration 秒），纵轴与 HrLineBgCharView 相同（高度对应 0~240 次/分钟，
 * 左边留 20dp），盖在心率区间背景上。选中一个等级后，落在该等级 [min_hr, max_hr] 内的曲线段用等级颜色画
 */
public class ResultHrCurvedLineCharLayoutView extends View {

	private List<HrInfo> hrList = new ArrayList<HrInfo>();
	private int duration = 0;
	/**
	 * A colour resource id; 0 means no level is selected and every segment uses the default
	 * colour.
	 */
	private int hr_line_color = 0;
	private int min_hr = 0;
	private int max_hr = 0;
	private Paint paint = new Paint();

	public ResultHrCurvedLineCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DeviceInfo.dip2px(context, 1.5f));
	}

	public void freshViews(List<HrInfo> hrList, int duration) {
		this.hrList.clear();
		this.hrList.addAll(hrList);
		this.duration = duration;
		invalidate();
	}

	/**
	 * @param colorResId 等级颜色（R.color）
	 */
	public void setHr_line_color(int colorResId, int min_hr, int max_hr) {
		this.hr_line_color = colorResId;
		this.min_hr = min_hr;
		this.max_hr = max_hr;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// At least two samples are needed to draw a segment.
		if (hrList.size() < 2 || duration <= 0) {
			return;
		}
		float start_0 = DeviceInfo.dip2px(getContext(), 20);
		float x_interval = (getWidth() - start_0) / duration;
		// Example: with a height of 480, each bpm is 2 px, so 120 bpm draws at y = 480 - 240 =
		// 240.
		float y_interval = getHeight() / 240f;
		int lineColor = getResources().getColor(R.color.c4);
		int levelColor = hr_line_color != 0 ? getResources().getColor(hr_line_color) : lineColor;
		HrInfo last = hrList.get(0);
		for (int i = 1; i < hrList.size(); i++) {
			HrInfo info = hrList.get(i);
			// A segment takes the level colour only when both of its ends lie within [min_hr,
			// max_hr]; a segment that crosses the boundary keeps the default colour.
			boolean inLevel = hr_line_color != 0 && inLevel(last.getHr()) && inLevel(info.getHr());
			paint.setColor(inLevel ? levelColor : lineColor);
			canvas.drawLine(start_0 + last.getSport_time() * x_interval, getHeight() - last.getHr() * y_interval,
					start_0 + info.getSport_time() * x_interval, getHeight() - info.getHr() * y_interval, paint);
			last = info;
		}
	}

	private boolean inLevel(int hr) {
		return hr >= min_hr && hr <= max_hr;
	}
}
