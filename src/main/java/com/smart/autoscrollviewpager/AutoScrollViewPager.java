package com.smart.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页（到最后一页后回到第一页），
 * 手指按住时暂停，抬起后继续。页面切换交给 addOnPageChangeListener 加入的所有监听。
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean isAutoScroll = false;
	private boolean stopByTouch = false;
	private ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scrollOnce();
			sendScrollMessage();
		}
	};

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
					l.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
					l.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
					l.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	public void removeOnPageChangeListener(OnPageChangeListener listener) {
		listeners.remove(listener);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage();
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(0);
	}

	private void sendScrollMessage() {
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, interval);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 1) {
			int next = getCurrentItem() + 1;
			setCurrentItem(next >= count ? 0 : next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			stopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
			stopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}
}
