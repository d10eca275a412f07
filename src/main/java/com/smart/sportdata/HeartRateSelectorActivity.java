/*
 * Shows a screen with three tappable option layouts. Tapping any option clears ActivityStack group
 * 2, which includes this screen because onCreate registers it there. While an option is pressed it
 * is dimmed for feedback.
 */
package com.smart.sportdata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class HeartRateSelectorActivity extends BaseActivitiy{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.heart_rate_selector_activity_view);
		
		super.onCreate(savedInstanceState);
		
		// Registering in group 2 lets the click listener's clear(2) close this screen together
		// with the other pages in that group.
		ActivityStack.getInstance().add(2, this);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		// The title is blank and the right button is hidden; the left button only finishes this
		// screen.
		commonTitleView.setCenterTitleText("");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){

			@Override
			public void onLeftBtnClick() {
				HeartRateSelectorActivity.this.finish();
			}
		});
	}


	@Override
	protected void initListener() {
		
		// All three options share the same click and touch listeners, so nothing here records
		// which one was chosen.
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		
		viewIdList.add(R.id.a_layout);
		viewIdList.add(R.id.b_layout);
		viewIdList.add(R.id.c_layout);
		
		for(Integer viewId:viewIdList) {
			
			findViewById(viewId).setOnClickListener(listener);
			findViewById(viewId).setOnTouchListener(touchListener);
		}
	}
	
	// 任一选项点击后关闭分组2中的页面
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			ActivityStack.getInstance().clear(2);
		}
	};
	
	
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Alpha drops to 0.7 on press and returns on release or cancel. Returning false leaves
			// the event unconsumed, so the click listener still fires.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setAlpha(0.7f);
			} else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
				v.setAlpha(1f);
			}
			
			return false;
		}
	};
	
	
}
