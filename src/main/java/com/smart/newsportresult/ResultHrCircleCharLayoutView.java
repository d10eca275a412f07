/*
 * Draws a heart-rate level ring that fits the smaller side of the view. A full background circle
 * comes first, then one arc per PieData in list order, starting at the top (-90°) and going
 * clockwise. Any share left under 100% shows the background.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.aimer.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieData;

/**
 * 心率等级圆环图：每个等级一段，颜色为等级颜色，弧长为所占百分比，从正上方顺时针排列；
 * 不足 100% 的部分为底色
 */
public class ResultHrCircleCharLayoutView extends View {

	private List<PieData> list = new ArrayList<PieData>();
	private Paint paint = new Paint();
	private RectF oval = new RectF();

	public ResultHrCircleCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void initView(List<PieData> list) {
		this.list.clear();
		this.list.addAll(list);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The stroke is centred on the oval, so the oval is inset by half the ring width. For an
		// 800x800 view, the stroke is 100 and the oval runs from 50 to 750.
		float ringWidth = size / 8;
		paint.setStrokeWidth(ringWidth);
		float left = (getWidth() - size + ringWidth) / 2;
		float top = (getHeight() - size + ringWidth) / 2;
		oval.set(left, top, left + size - ringWidth, top + size - ringWidth);

		paint.setColor(getResources().getColor(R.color.c10));
		canvas.drawArc(oval, 0, 360, false, paint);

		float startAngle = -90;
		for (PieData data : list) {
			// Percent to degrees, e.g. 25% sweeps 90°. If the percentages total more than 100, the
			// later arcs overlap the earlier ones.
			float sweep = (float) (data.getPercentage() * 3.6);
			paint.setColor(data.getSliceColor());
			canvas.drawArc(oval, startAngle, sweep, false, paint);
			startAngle += sweep;
		}
	}
}
