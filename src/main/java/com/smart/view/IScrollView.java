/*
 * ScrollView that, once enabled with setMoveable, stops scrolling for a touch move that has
 * travelled far sideways and little vertically, returning false for that move instead.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.utils.lib.ss.info.DeviceInfo;

public class IScrollView extends ScrollView {
	private boolean moveable=false;
	int screenWith=0;
	int screenHeigth=0;
	float startX=0;float startY=0;

	public IScrollView(Context context) {
		super(context);
		screenWith= DeviceInfo.getScreenWith(context);
		screenHeigth= DeviceInfo.getScreenHeight(context);
	}

	public IScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWith= DeviceInfo.getScreenWith(context);
		screenHeigth= DeviceInfo.getScreenHeight(context);
	}

	public IScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWith= DeviceInfo.getScreenWith(context);
		screenHeigth= DeviceInfo.getScreenHeight(context);
	}
	
	public void setMoveable(boolean moveable){
		this.moveable=moveable;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			startX = ev.getX();
			startY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// A zero startX counts as unset, e.g. after UP or CANCEL reset it or when the
			// gesture's DOWN never reached this method; the first move then becomes the start
			// point.
			if(0==startX){
				startX = ev.getX();
				startY = ev.getY();
			}
			float x = ev.getX();
			float y = ev.getY();
			float detaX = x - startX;
			float detaY = y - startY;

			// Integer division: on a 1080-pixel-wide screen the sideways threshold is 270, so a
			// move from x=100 to x=400 with 50 pixels of vertical drift is not scrolled.
			if (Math.abs(detaX) > screenWith / 4 && Math.abs(detaY)<200  && moveable) {// 判断是否拖动
				result = false;
			} else {
				result = super.onTouchEvent(ev);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			startX = 0;
			startY = 0;
			result = super.onTouchEvent(ev);
			break;
		}
		}
		return result;
	}
}
