/*
 * Gives subclasses a stored context and hands each onDraw to render, after the base View has
 * drawn.
 */
package com.smart.sportdata;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自绘 View 的基类：onDraw 交给子类的 render 绘制
 */
public abstract class GraBaseView extends View {

	protected Context context = null;

	public GraBaseView(Context context) {
		super(context);
		this.context = context;
	}

	public GraBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GraBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Receives the canvas onDraw was given, on every draw pass.
	 */
	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}
}
