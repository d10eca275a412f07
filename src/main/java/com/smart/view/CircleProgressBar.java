/*
 * Custom view that draws a full background ring and, on top of it, a progress arc whose sweep is
 * the stored angle. Each setter stores its value and calls invalidate so the view redraws.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底色圆环上按角度（0~360，从顶部顺时针）画出进度弧，max 为转满一圈对应的值。
 */
public class CircleProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	/**
	 * Color ints default to 0, which is fully transparent, so nothing shows until the colours are
	 * set.
	 */
	private int cricleColor = 0;
	private int cricleProgressColor = 0;
	private float angle = 0;
	private int max = 100;

	public CircleProgressBar(Context context) {
		super(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twelfth of the shorter side and at least 2 px: a 240 px view gets a 20
		// px stroke.
		float strokeWidth = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
		float half = strokeWidth / 2;
		// Insetting by half the stroke keeps the whole ring inside the view bounds.
		rect.set(half, half, getWidth() - half, getHeight() - half);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);

		paint.setColor(cricleColor);
		canvas.drawArc(rect, 0, 360, false, paint);

		paint.setColor(cricleProgressColor);
		// Android measures arc angles from 3 o'clock, so -90 starts the arc at the top and it
		// sweeps clockwise.
		canvas.drawArc(rect, -90, angle, false, paint);
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
		invalidate();
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
		invalidate();
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Called on every frame by CircleAngleAnimation; invalidate schedules the redraw.
	 */
	public void setAngle(float angle) {
		this.angle = angle;
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
	}
}
