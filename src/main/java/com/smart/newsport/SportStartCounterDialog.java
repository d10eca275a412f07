/*
 * Full-screen countdown shown before exercise starts. onCreate starts a five-second CountDownTimer
 * that ticks each second, updating the digit view and playing a spoken count. When it finishes,
 * the dialog dismisses itself and notifies the optional TimeCounterListener. Cancel dismisses and
 * calls onCancel instead. dismiss always cancels the timer, so no further tick or finish callback
 * fires once the dialog is gone.
 */
package com.smart.newsport;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontDigitTextView;
import com.smart.util.SoundHelper;

import java.util.ArrayList;

/**
 * 开始运动之前的对话框
 *
 */
public class SportStartCounterDialog extends BaseDialog {
	
	/**
	 * Total countdown length, multiplied by 1000 to give the timer's duration in milliseconds.
	 */
	private static final long MAX_SECONDS = 5l; // 倒计时的最大值，单位为秒
	
	private CustomFontDigitTextView numTextView = null;
	private CountDownTimer countDownTimer = null;
	private TimeCounterListener timeCounterListener = null;
	
	/**
	 * 时间计数器的回调接口
	 */
	public static class TimeCounterListener {
		/**
		 * 开始
		 */
		public void onStart() {};
		
		/**
		 * 取消
		 */
		public void onCancel() {};
		
		/**
		 * 倒计时结束
		 */
		public void onTimeFinished() {};
	}

	public SportStartCounterDialog(Context context) {
		super(context, R.style.photo_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_start_counter_dialog_view);
		init();
		// The timer starts as soon as the content is built, so showing the dialog is enough to
		// begin the countdown.
		startTimer();
	}
	
	@Override
	protected void initViews() {
		numTextView = (CustomFontDigitTextView) findViewById(R.id.num_textview);
	}
	
	@Override
	protected void initListeners() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.cancel_textview);
		for (Integer id:idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	// 开始计时
	private void startTimer() {
		countDownTimer = new CountDownTimer(MAX_SECONDS * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The digit shown is one less than the whole seconds left. With about 4000 ms
				// left, 4 whole seconds shows 3 and plays the three prompt. Once whole seconds
				// fall to 1 or 0, the text becomes Go ! with the go sound.
				long seconds = millisUntilFinished / 1000;
				if (seconds > 1) {
					int sec = ((int) seconds) - 1;
					numTextView.setText(sec + "");
					playVoice(sec);
				} else {
					numTextView.setText("Go !");
					SoundHelper.play(context, R.raw.activity_ready_go);
				}
			}
			
			@Override
			public void onFinish() {
				// The listener is called after dismiss, so it runs with the timer already
				// cancelled.
				numTextView.setText("0");
				dismiss();
				if(timeCounterListener != null) timeCounterListener.onTimeFinished();
			}
		};
		countDownTimer.start();
	}
	
	// 停止计时
	private void stopTimer() {
		// The null check makes repeated dismiss calls harmless, and clearing the field records
		// that no timer is running.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	// 点击
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_textview:
				dismiss();
				if(timeCounterListener != null) timeCounterListener.onCancel();
				break;
			default:break;
			}
		}
	};
	
	/**
	 * 设置时间计数器的监听
	 */
	public void setTimeCounterListener(TimeCounterListener timeCounterListener) {
		this.timeCounterListener = timeCounterListener;
	}
	
	// 播放声音
	private void playVoice(int sec) {
		// Only 1 to 3 have recorded prompts; any other count, such as 4, stays silent.
		switch (sec) {
		case 1: SoundHelper.play(context, R.raw.activity_ready_1); break;
		case 2: SoundHelper.play(context, R.raw.activity_ready_2); break;
		case 3: SoundHelper.play(context, R.raw.activity_ready_3); break;
		default:break;
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		stopTimer(); // 直接销毁
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		// Size is applied after super.show, once the window is in place, stretching it to the full
		// display width and height.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		window.setAttributes(layoutParams);
	}
}
