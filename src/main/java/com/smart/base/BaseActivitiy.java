package com.smart.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 所有页面的基类。子类先 setContentView 再调 super.onCreate；这里依次调用
 * getIntentData、initTitle、initViews、initListener，再为 addBroadCastAction 给出的广播注册一个接收器，
 * 收到时交给 onBroadCastReceive，onDestroy 时注销。needScrollToFinish 为 true 时，从屏幕左边缘向右快速滑动关闭页面。
 */
public class BaseActivitiy extends Activity {

	protected Context context = null;

	private ActionReceiver receiver = null;

	private GestureDetector gestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);

		getIntentData();
		initTitle();
		initViews();
		initListener();

		receiver = ActionReceiver.register(this, addBroadCastAction(), new ActionReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onBroadCastReceive(context, intent);
			}
		});

		if (needScrollToFinish()) {
			gestureDetector = new GestureDetector(this, new ScrollToFinishListener());
		}
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void getIntentData() {
	}

	protected void initViews() {
	}

	protected void initTitle() {
	}

	protected void initListener() {
	}

	/**
	 * 要接收的广播 action，null 或空表示不接收
	 */
	protected ArrayList<String> addBroadCastAction() {
		return null;
	}

	protected void onBroadCastReceive(Context context, Intent intent) {
	}

	/**
	 * 是否允许右滑关闭页面
	 */
	protected boolean needScrollToFinish() {
		return true;
	}

	/**
	 * 起点在屏幕左边 1/10 内、向右滑过 1/4 屏宽且以横向为主的快速滑动关闭页面
	 */
	private class ScrollToFinishListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null) {
				return false;
			}
			int width = getResources().getDisplayMetrics().widthPixels;
			float dx = e2.getX() - e1.getX();
			float dy = Math.abs(e2.getY() - e1.getY());
			if (e1.getX() < width / 10f && dx > width / 4f && dy < dx / 2) {
				finish();
				return true;
			}
			return false;
		}
	}
}
