/*
 * Hold-to-unlock button. Pressing the progress area shows a circular bar and runs a two-second
 * angle animation, and releasing cancels it. When the animation ends, the press must have lasted
 * long enough before UnLockListener.onAnimEnded fires. Touch and animation callbacks only post
 * codes 0, 1 and 3 to a main-looper handler, which runs onPress, onMoveUp and onAnimEnd in order
 * of arrival.
 */
package com.smart.newsportting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.IAnimationListener;
import com.smart.util.ILog;
import com.smart.view.CircleAngleAnimation;
import com.smart.view.CircleProgressBar;

public class UnLockBtnView extends BaseRelativeLayout {
	
	/**最大秒数,两秒*/
	private static  final    int    MAX_SECONDS   =   2;
	private RelativeLayout progressLayout = null;
	private CircleProgressBar circleProgressBar = null;
	private CircleAngleAnimation angleAnimation = null;
	private RelativeLayout centerLayout = null;
	/**
	 * Set on ACTION_DOWN; press_up_time is set when the animation ends, and onAnimEnd compares the
	 * two.
	 */
	private long press_time = 0;
	private long press_up_time = 0;

	public UnLockBtnView(Context context) {
		super(context);
		init();
	}
	
	public UnLockBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnLockBtnView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	protected void init() {
		super.init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(
				R.layout.unlock_btn_view,this);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
		
		circleProgressBar = (CircleProgressBar) findViewById(R.id.round_progressbar);   
		circleProgressBar.setCricleColor(getResources().getColor(R.color.transparent));
		circleProgressBar.setCricleProgressColor(getResources().getColor(R.color.white));
		circleProgressBar.setAngle(0);
		circleProgressBar.setMax(MAX_SECONDS);
		
		angleAnimation = new CircleAngleAnimation(circleProgressBar,360); 
		angleAnimation.setDuration(MAX_SECONDS*1000);
		// Android's Animation.cancel() also ends the animation, so this also fires on an early
		// release, and onAnimEnd has to filter by elapsed time.
		angleAnimation.setAnimationListener(new IAnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				press_up_time = System.currentTimeMillis();
				handler.sendEmptyMessage(3);
			}
		});
		
		
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			
        	@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN keeps the later up and cancel events of the
				// gesture coming to this listener; other actions return false.
				boolean flag = false;
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN://按压
					press_time = System.currentTimeMillis();
					handler.sendEmptyMessage(0);
					flag = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					handler.sendEmptyMessage(1);
					flag = true;
					break;
				}
				return flag;
			}
		});
	}
	
	private void onPress(){
		circleProgressBar.setVisibility(View.VISIBLE);
		circleProgressBar.startAnimation(angleAnimation); 
		centerLayout.setBackgroundResource(R.drawable.c25_circle_bg);
		ILog.e("-------progressLayout--------ACTION_DOWN-------------");
	}
	private void onMoveUp(){
		angleAnimation.cancel();
		circleProgressBar.setVisibility(View.INVISIBLE);
		centerLayout.setBackgroundResource(R.drawable.c9_circle_bg);
		ILog.e("-------progressLayout--------ACTION_UP-----ACTION_CANCEL--------");
	}
	private void onAnimEnd(){
		// 不达时间,不解锁
		long  time_diff_ms = press_up_time - press_time;
		// The threshold is 2000 − 112 = 1888 ms. A release after 900 ms gives a 900 ms difference
		// and returns; a full hold ends near 2000 ms and unlocks.
		if(time_diff_ms < MAX_SECONDS*1000-112){
			return;
		}
 		if(unLockListener != null){
 			unLockListener.onAnimEnded();
 		}
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				onPress();
				break;
			case 1:
				onMoveUp();
				break;
			case 3:
				onAnimEnd();
				break;
			}
		};
	};
	
	public void setUnLockListener(UnLockListener unLockListener){
		this.unLockListener = unLockListener;
	}
	
	
	/**
	 * The default listener does nothing and callers override onAnimEnded; with no listener set, a
	 * full hold has no effect.
	 */
	public UnLockListener unLockListener = null;
	public static  class  UnLockListener{
		public void onAnimEnded(){
		}
	}
	
	
}
