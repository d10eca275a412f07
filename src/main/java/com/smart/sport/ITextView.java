/*
 * Draws one line of text, 40 sp and white unless changed, centered horizontally on a fixed 170 by
 * 50 dip box and vertically by a baseline worked out once from the font metrics. render clears to
 * the transparent color and draws the text only after setText has supplied some.
 */
package com.smart.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.aimer.sport.R;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 无背景图片、文字居中绘制的textview
 *
 */
@SuppressWarnings("deprecation")
public class ITextView extends GraBaseView {

	Rect rect = new Rect(50, 50, 1000, 200);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String text = null;

	public ITextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public ITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ITextView(Context context) {
		super(context);
		initPaint();
	}

	@Override
	public void render(Canvas canvas) {
		drawBg(canvas);
		drawText(canvas);
	}

	
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);
		paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));

		paint.setColor(Color.WHITE);
		// 计算baseline对于vertical center的位置
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Centers the glyph box vertically: top plus half of (box height minus text height) minus
		// fm.top. With a 100 px tall box, fm.top -80 and fm.bottom 20, that is 0 + (100 - 20 - 80)
		// / 2 + 80 = 80.
		baseline = targetRect.top + (targetRect.bottom - targetRect.top - fm.bottom + fm.top) / 2 - fm.top;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * A fixed box, not the measured view size; instance initializers run before the constructor
	 * bodies call initPaint, so it is set when the baseline is computed.
	 */
	Rect targetRect = new Rect(0, 0, DeviceInfo.dip2px(this.context, 170), DeviceInfo.dip2px(this.context, 50));
	int baseline = 0;


	private void drawBg(Canvas canvas) {
		canvas.drawColor(context.getResources().getColor(R.color.transparent));
	}

	private void drawText(Canvas canvas) {

		if (text != null) {
			canvas.drawText(text, targetRect.centerX(), baseline, paint);
		}
	}

	public void setText(String text) {
		this.text = text;
		// postInvalidate lets setText be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void setText(int resid) {
		this.text = getResources().getString(resid);
		postInvalidate();
	}

	public void setTextColor(int color) {
		// No invalidate here, so the new color shows at the next redraw.
		paint.setColor(color);
	}

	
}
