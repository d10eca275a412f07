/*
 * Draws a full background ring with a progress arc on top, inside the view's bounds, and redraws
 * whenever setMax or setProgress changes a value.
 */
package com.smart.dfu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.aimer.sport.R;

/**
 * 固件升级的圆环进度条：灰色底环上按 progress/max 画出主题色的圆弧（从顶部顺时针）。
 */
public class DfuUpgradeProgressBar extends View {

	private int max = 100;
	private int progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public DfuUpgradeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke width so the stroke stays inside the view: an 8 dp
		// stroke at density 2 is 16 px wide, so the inset is 8 px.
		float half = paint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setColor(getResources().getColor(R.color.c9));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(getResources().getColor(R.color.c1));
		// Example: progress 25 of 100 sweeps 90 degrees starting from -90, that is, from the top
		// to the right side.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
