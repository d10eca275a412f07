/*
 * Stacks a header frame above a content frame inside the scroll view, and stretches the header
 * while the user drags down at the top. setHeaderLayoutParams sets the resting height. Both the
 * pull and the release measure from that height. setZoomView and setScrollContentView fill the two
 * frames. onTouchEvent adds half the drag distance to the header and puts back the resting height
 * on release or cancel. onScrollChanged shifts the header's content for parallax and then forwards
 * every scroll change to the listener.
 */
package com.smart.pulltozoonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView with a header (the zoom view) above its content. Pulling down while at the top
 * makes the header taller, so the zoom view grows; letting go restores its height. With parallax
 * the header moves at a slower pace than the content when scrolled.
 */
public class PullToZoomScrollViewEx extends ScrollView {

	/**
	 * Gets the same four values onScrollChanged receives, after the parallax offset is applied.
	 */
	public interface OnScrollViewChangeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private FrameLayout headerLayout = null;
	private FrameLayout contentLayout = null;
	/**
	 * Resting header height. It stays 0 until setHeaderLayoutParams is called. MATCH_PARENT (-1)
	 * or WRAP_CONTENT (-2) also leave it non-positive, and then the touch handler never zooms.
	 */
	private int headerHeight = 0;
	private boolean parallax = true;
	/** Y of the touch where pulling started, -1 while not pulling. */
	private float startY = -1;
	private OnScrollViewChangeListener onScrollViewChangeListener = null;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ScrollView holds one child, so the header and content are stacked in this vertical
		// layout.
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout = new FrameLayout(context);
		contentLayout = new FrameLayout(context);
		rootLayout.addView(headerLayout);
		rootLayout.addView(contentLayout);
		addView(rootLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnScrollViewChangeListener(OnScrollViewChangeListener onScrollViewChangeListener) {
		this.onScrollViewChangeListener = onScrollViewChangeListener;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
	}

	/**
	 * Keep this height positive: the pull adds to it and the release restores it.
	 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		headerHeight = params.height;
		headerLayout.setLayoutParams(params);
	}

	public void setZoomView(View zoomView) {
		// Replaces any earlier zoom view, which then fills the whole header frame.
		headerLayout.removeAllViews();
		headerLayout.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View contentView) {
		contentLayout.removeAllViews();
		contentLayout.addView(contentView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Zooming applies only while the view is scrolled to the very top.
			if (getScrollY() == 0 && headerHeight > 0) {
				// The start point is the first move seen at the top, not the touch-down, so a
				// fling that reaches the top begins measuring from there.
				if (startY < 0) {
					startY = ev.getY();
				}
				// Half of the finger travel: from startY 300 to y 500, pulled is 100 and the
				// header becomes headerHeight + 100.
				int pulled = (int) ((ev.getY() - startY) / 2);
				if (pulled > 0) {
					setHeaderHeight(headerHeight + pulled);
					// Consuming the move stops super from scrolling while the header stretches. An
					// upward or zero pull falls through to normal scrolling.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the start point so the next pull measures afresh.
			startY = -1;
			if (headerHeight > 0) {
				setHeaderHeight(headerHeight);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Edits the params the header already holds from the root layout, and sets them back so a
		// new layout pass runs.
		ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
		params.height = height;
		headerLayout.setLayoutParams(params);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Parallax applies only while the header is partly visible, for t from 0 up to
		// headerHeight. Past that, the last offset stays.
		if (parallax && t >= 0 && t < headerHeight) {
			// A negative scroll draws the header's content lower. At t = 100 the header moves up
			// 100 but its content shifts down 65, so the image visibly rises only 35.
			headerLayout.scrollTo(0, -(int) (0.65 * t));
		}
		if (onScrollViewChangeListener != null) {
			onScrollViewChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
