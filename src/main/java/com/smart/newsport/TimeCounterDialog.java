/*
 * Shows a full-screen countdown from four seconds, anchored at the bottom, with buttons to cancel
 * or start early. When the timer runs out, the dialog sets the display to 0, dismisses itself and
 * calls onTimeFinished. The timer starts in onCreate, and every exit path goes through dismiss,
 * which also stops the timer so it does not keep running after a button press. Each of the three
 * outcomes reaches the optional listener only if one has been set.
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
import com.smart.base.CustomFontTextView;

import java.util.ArrayList;

public class TimeCounterDialog extends BaseDialog
{
	private CustomFontTextView numTextView = null;
	private CountDownTimer countDownTimer = null;
	private static final long MAX_SECONDS = 4;
	
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.cancel_textview:
				dismiss();
				if (timeCounterListener != null)
				{
					timeCounterListener.onCancel();
				}
				break;
			case R.id.start_textview:
				dismiss();
				if (timeCounterListener != null)
				{
					timeCounterListener.onStart();
				}
				break;
			default:
				break;
			}
		}
	};
	
	public TimeCounterDialog(Context context)
	{
		super(context, R.style.photo_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.time_counter_dialog_view);
		
		init();
		startTimer();
	}
	
	@Override
	protected void initViews()
	{
		numTextView = (CustomFontTextView) findViewById(R.id.num_textview);
	}
	
	@Override
	protected void initListeners()
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.id.cancel_textview);
		list.add(R.id.start_textview);
		
		for (Integer resId : list)
		{
			findViewById(resId).setOnClickListener(listener);
		}
	}
	
	private void startTimer()
	{
		countDownTimer = new CountDownTimer(MAX_SECONDS * 1000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Integer division truncates, so a tick with 3990 ms left shows 3 and the count
				// seen is 3, 2, 1.
				long time = millisUntilFinished / 1000;
				numTextView.setText(time + "");
			}

			@Override
			public void onFinish()
			{
				// The last tick may still show 1, so 0 is set explicitly before closing.
				numTextView.setText("0");
				dismiss();
				if (timeCounterListener != null)
				{
					timeCounterListener.onTimeFinished();
				}
			}
		};
		countDownTimer.start();
	}
	
	private void stopTimer()
	{
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			// Nulling the timer makes a second dismiss, for example from a button press followed
			// by onFinish, skip the cancel here.
			countDownTimer = null;
		}
	}
	
	private TimeCounterListener timeCounterListener = null;
	/**
	 * The methods are empty so callers override only the events they need.
	 */
	public static class TimeCounterListener
	{
		public void onTimeFinished()	{}
		public void onStart()	{}
		public void onCancel()	{}
	}
	
	public void setTimeCounterListener(TimeCounterListener timeCounterListener)
	{
		this.timeCounterListener = timeCounterListener;
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		stopTimer();
	}
	
	@Override
	public void show()
	{
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		
		// Sizing is applied after super.show, stretching the window to the full display width and
		// height in pixels.
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		wl.width = dm.widthPixels;
		wl.height = dm.heightPixels;
		window.setAttributes(wl);
	}
}
