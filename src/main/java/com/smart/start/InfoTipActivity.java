/*
 * Shows an intro screen with a back button and a start area that opens ConfirmInfoActivity. The
 * top title view is resized to the status bar height, and a touch listener dims a background view
 * while the start area is pressed.
 */
package com.smart.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class InfoTipActivity extends BaseActivitiy
{

	View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.left_textview :
				{
					finish();
					break;
				}
				case R.id.start_app_layout :
				{
					startActivity(new Intent(context, ConfirmInfoActivity.class));
					break;
				}
				default :
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.infotip_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0, this);
	}

	@Override
	protected void initViews()
	{
		CustomFontTextView topTileTextView = (CustomFontTextView) findViewById(R.id.top_title_view);
		int statusBarHeight = DeviceInfo.getStatusBarHeight(context);
		// Resizes only when a nonzero status bar height is reported; on 0 the layout height is
		// kept.
		if (statusBarHeight != 0)
		{
			ViewGroup.LayoutParams layoutParams = topTileTextView.getLayoutParams();
			layoutParams.height = statusBarHeight;
			topTileTextView.setLayoutParams(layoutParams);
		}

	}

	@Override
	protected void initListener()
	{
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.left_textview);
		viewIdList.add(R.id.start_app_layout);

		for (Integer viewId : viewIdList)
		{
			findViewById(viewId).setOnClickListener(listener);
		}

		RelativeLayout startAppLayout = (RelativeLayout) findViewById(R.id.start_app_layout);
		CustomFontTextView bgTextView = (CustomFontTextView) findViewById(R.id.start_app_bg_textview);
		// The same start layout also has a click listener, and the touch listener lets clicks
		// still happen.
		startAppLayout.setOnTouchListener(new TouchListener(bgTextView));
	}

	/**
	 * Sets alpha on the view it was given, not on the touched view: 0.1 on press and back to 0.3
	 * on release or cancel.
	 */
	class TouchListener implements View.OnTouchListener
	{
		private View view = null;

		public TouchListener(View view)
		{
			this.view = view;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN)
				view.setAlpha(0.1f);
			else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action)
				view.setAlpha(0.3f);
			// Returning false leaves the event unconsumed, so the start area's click listener
			// still fires.
			return false;
		}

	}

}
