/*
 * Fills the whole view with a background color, then erases a circle from it with a DST_OUT paint,
 * centered in the view with radius half the width. render re-reads the measured size before every
 * draw, so a 200 by 300 view gets center (100, 150) and radius 100. setBgColor swaps the
 * background and asks for a redraw.
 */
package com.smart.sport;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.aimer.sport.R;
import com.smart.sportdata.GraBaseView;

public class CircleView extends GraBaseView {

	private int bgColor = 0;

	
	public CircleView(Context context) {
		super(context);
		initbgColor();
	}

	
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initbgColor();
	}

	
	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initbgColor();
	}

	
	private void initbgColor() {
		// Starting background is the c7 color until setBgColor replaces it.
		bgColor = context.getResources().getColor(R.color.c7);
	}
	
	
	@Override
	public void render(Canvas canvas) {
		init();
		drawBg(canvas);
		drawCircle(canvas);
	}
	
	
	int width = 0;
	int height = 0;
	private void init(){
		width = (int) getMeasuredWidth();
		height = (int) getMeasuredHeight();
	}
	
	
	private void drawBg(Canvas canvas) {
		canvas.drawColor(bgColor);
	}

	
	Paint paint = new Paint();

	private void drawCircle(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.c3));
		paint.setAntiAlias(true);
		paint.setDither( true);
		paint.setStyle(Paint.Style.FILL);

		// The solid blur adds a 3-pixel soft rim outside the circle's edge.
		BlurMaskFilter bmf = new BlurMaskFilter(3.0f,BlurMaskFilter.Blur.SOLID);
		paint.setMaskFilter(bmf);
		
		// DST_OUT keeps the destination only where the circle is not drawn, so the c3 color counts
		// only through its alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		canvas.drawCircle((width / 2), (height / 2), width / 2, paint);
	}

	
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}
}
