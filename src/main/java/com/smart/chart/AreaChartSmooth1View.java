package com.smart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.aimer.sport.R;
import com.smart.sportdata.GraBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 平滑曲线面积图：数据点等距排开，纵轴 0 到 220（心率），曲线下方填充半透明色
 */
public class AreaChartSmooth1View extends GraBaseView {

	private static final double MAX_VALUE = 220;

	private List<Double> dataSets = new ArrayList<Double>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AreaChartSmooth1View(Context context) {
		super(context);
	}

	public AreaChartSmooth1View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaChartSmooth1View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addDataSets(List<Double> list) {
		dataSets = new ArrayList<Double>(list);
		postInvalidate();
	}

	@Override
	public void render(Canvas canvas) {
		int size = dataSets.size();
		if (size < 2) {
			return;
		}
		float width = getWidth();
		float height = getHeight();
		float step = width / (size - 1);
		Path line = new Path();
		float lastX = 0, lastY = 0;
		for (int i = 0; i < size; i++) {
			float x = i * step;
			float y = (float) (height - Math.min(dataSets.get(i), MAX_VALUE) / MAX_VALUE * height);
			if (i == 0) {
				line.moveTo(x, y);
			} else {
				// 两点之间用三次贝塞尔曲线，控制点取横向中点，曲线在数据点处水平过渡
				float midX = (lastX + x) / 2;
				line.cubicTo(midX, lastY, midX, y, x, y);
			}
			lastX = x;
			lastY = y;
		}
		Path area = new Path(line);
		area.lineTo(width, height);
		area.lineTo(0, height);
		area.close();

		int color = context.getResources().getColor(R.color.c1);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAlpha(80);
		canvas.drawPath(area, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(color);
		canvas.drawPath(line, paint);
	}
}
