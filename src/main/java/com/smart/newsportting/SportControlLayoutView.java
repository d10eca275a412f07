/*
 * Drives the workout control bar: a pause/continue toggle, a button that locks the screen while
 * running and finishes the workout while paused, a user button, and an unlock control. Taps on the
 * three buttons go through one shared click listener that dispatches by view id to private
 * handlers. These handlers restyle the buttons and then report the event to the single
 * SportControlListener, if one is set. The isPause flag is the state they share, and it decides
 * both how the pause button looks and what the lock button does.
 */
package com.smart.newsportting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

import java.util.ArrayList;

/**
 * 运动控制布局view
 */
public class SportControlLayoutView extends BaseRelativeLayout {
	// 是否处于暂停状态
	private boolean isPause = false;
	// view用
	private RelativeLayout userLayout = null;
	private CustomFontTextView pauseTextView = null;
	private RelativeLayout pauseLayout = null;
	private RelativeLayout lockLayout = null;
	private CustomFontTextView lockTextView = null;
	private RelativeLayout unLockLayout = null;

	public SportControlLayoutView(Context context) {
		super(context);
		init();
	}

	public SportControlLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportControlLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_control_layout_view, this);

		userLayout = (RelativeLayout) findViewById(R.id.user_layout);
		pauseLayout = (RelativeLayout) findViewById(R.id.pause_layout);
		pauseTextView = (CustomFontTextView) findViewById(R.id.pause_textview);
		lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);
		lockTextView = (CustomFontTextView) findViewById(R.id.lock_textview);

		unLockLayout = (RelativeLayout) findViewById(R.id.un_lock_layout);
		UnLockBtnView unLockBtnView = (UnLockBtnView) findViewById(R.id.unlock_btn_view);
		// Unlocking has no click listener: it runs only when the UnLockBtnView reports that its
		// animation has ended, and then restores the normal controls.
		unLockBtnView.setUnLockListener(new UnLockBtnView.UnLockListener() {

			@Override
			public void onAnimEnded() {
				onUnLockLayoutLongClick();
			}
		});
	}

	@Override
	protected void initListener() {
		// Only these three views get the shared listener; the unlock button is wired separately in
		// initViews.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.user_layout);
		idList.add(R.id.pause_layout);
		idList.add(R.id.lock_layout);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Dispatches by view id, so any view that is given this listener but has another id does
	 * nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_layout:
				onUserLayoutClick();
				break;
			case R.id.pause_layout:
				onPauseLayoutClick();
				break;
			case R.id.lock_layout:
				onLockLayoutClick();
				break;
			default:
				break;
			}
		}
	};

	private void onUserLayoutClick() {
		if (sportControlListener != null)
			sportControlListener.onUserLayoutClick();
	}

	/**
	 * 点击continue按钮(内部)
	 */
	public void click2Continue() {
		// Goes through the same toggle as a real tap on the pause button, so the result depends on
		// isPause: if the view is not paused, this pauses it.
		listener.onClick(findViewById(R.id.pause_layout));
	}
	/**
	 * 点击pause按钮(内部)
	 */
	public void click2Pause() {
		// Same call as click2Continue; it pauses only when isPause is currently false and resumes
		// otherwise.
		listener.onClick(findViewById(R.id.pause_layout));
	}

	// 暂停布局
	private void onPauseLayoutClick() {
		// The restyle happens before the listener is told, so listeners see the new state. For
		// example, a first tap sets isPause to true, relabels the lock button to finish, and then
		// fires onPause.
		if (isPause) {
			isPause = false;
			// 继续
			pauseLayout.setBackgroundResource(R.drawable.pause_corner_selector);
			pauseTextView.setText("暂停");
			setDrawable(pauseTextView, R.drawable.ing_pause_icon);
			lockLayout.setBackgroundResource(R.drawable.c9_c8_circle_bg_selector);
			lockTextView.setText("锁屏");
			setDrawable(lockTextView, R.drawable.ing_lock_selector);
			onContinue();
		} else {
			isPause = true;
			// 暂停
			pauseLayout.setBackgroundResource(R.drawable.continue_corner_selector);
			pauseTextView.setText("继续");
			setDrawable(pauseTextView, R.drawable.ing_continue_icon);
			lockLayout.setBackgroundResource(R.drawable.ing_finish_bg_selector);
			lockTextView.setText("结束");
			setDrawable(lockTextView, R.drawable.ing_finish_icon);
			onPause();
		}
	}

	/**
	 * setCompoundDrawables does not size the drawable itself, so bounds are set first from its
	 * minimum size; the drawable goes in the top slot and replaces any other compound drawables.
	 */
	private void setDrawable(CustomFontTextView textView, int resid) {
		Drawable drawable = getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	// 锁屏布局
	private void onLockLayoutClick() {
		// While paused, the lock button has been relabelled as finish, so the same click ends the
		// workout instead of locking.
		if (isPause) {
			// 结束运动
			onCompelete();
		} else {
			// 锁屏
			userLayout.setVisibility(View.GONE);
			pauseLayout.setVisibility(View.GONE);
			lockLayout.setVisibility(View.GONE);
			unLockLayout.setVisibility(View.VISIBLE);
			onLock();
		}
	}

	// 解锁布局的长按事件
	private void onUnLockLayoutLongClick() {
		// Reverses the lock branch of onLockLayoutClick. isPause stays false because locking is
		// only reachable while not paused.
		unLockLayout.setVisibility(View.GONE);
		userLayout.setVisibility(View.VISIBLE);
		pauseLayout.setVisibility(View.VISIBLE);
		lockLayout.setVisibility(View.VISIBLE);
		onUnLock();
	}

	private void onPause() {
		// With no listener set, each of these forwarders silently drops the event.
		if (sportControlListener != null)
			sportControlListener.onPause();
	}

	private void onContinue() {
		if (sportControlListener != null)
			sportControlListener.onContinue();
	}

	private void onLock() {
		if (sportControlListener != null)
			sportControlListener.onLock();
	}

	private void onUnLock() {
		if (sportControlListener != null)
			sportControlListener.onUnLock();
	}

	private void onCompelete() {
		if (sportControlListener != null)
			sportControlListener.onCompelete();
	}

	/** **************接口引入区***** */
	private SportControlListener sportControlListener = null;

	public void setSportControlListener(SportControlListener sportControlListener) {
		this.sportControlListener = sportControlListener;
	}

	/**
	 * A concrete class with empty methods, so callers override only the events they care about.
	 */
	public static class SportControlListener {
		public void onUserLayoutClick() {
		}

		public void onPause() {
		}

		public void onContinue() {
		}

		public void onLock() {
		}

		public void onUnLock() {
		}

		public void onCompelete() {
		}
	}
}
