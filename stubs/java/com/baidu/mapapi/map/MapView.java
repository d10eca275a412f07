/*
 * Stands in for the Baidu map SDK's MapView (com.baidu.mapapi.map.MapView): a plain view that holds
 * its BaiduMap (overlays and map status) and draws no tiles. A touch goes to the map's touch
 * listener; a tap (performClick) goes to its click listener with the map's centre.
 */
package com.baidu.mapapi.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap baiduMap = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return baiduMap;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		baiduMap.onTouch(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		baiduMap.onClick();
		return handled;
	}
}
