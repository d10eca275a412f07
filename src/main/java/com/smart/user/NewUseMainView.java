/*
 * Personal center main screen: a zooming scroll view with a user header view as its zoom area and
 * a score layout as its content, under a floating title bar. The header is the full screen width
 * and 230dp tall. Scroll changes flip a flag and post messages to a main-thread handler. The
 * handler paints the title bar transparent at the top and a solid color once the content has
 * scrolled.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonTitleView;
import com.smart.pulltozoonview.PullToZoomScrollViewEx;
import com.smart.sport.TopScoreLayoutView;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 个人中心Main的页面
 */
@SuppressLint("InflateParams")
public class NewUseMainView extends BaseRelativeLayout {

	private PullToZoomScrollViewEx scrollView = null; // 滚动的View
	private CommonTitleView float_commonTitleView = null; // 变色的头部View

	public NewUseMainView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.new_user_main_view, this);
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		scrollView.setOnScrollViewChangeListener(onScrollViewChangeListener);
		scrollView.setParallax(false);

		float_commonTitleView = (CommonTitleView) this.findViewById(R.id.title_view);

		// 230dp is converted to pixels so the header height stays the same across screen
		// densities.
		int mScreenWidth = DeviceInfo.getScreenWith(context);
		LinearLayout.LayoutParams localFrameLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, DeviceInfo.dip2px(context, 230));
		scrollView.setHeaderLayoutParams(localFrameLayoutParams);

		UserMainViewHeaderView headerView = new UserMainViewHeaderView(context);
		// The header gets the same title view that the scroll listener recolors.
		headerView.setFloat_commonTitleView(float_commonTitleView);

		TopScoreLayoutView topScoreView = new TopScoreLayoutView(context);

		scrollView.setZoomView(headerView);
		scrollView.setScrollContentView(topScoreView);

	}

	/**
	 * True while the solid title color has been requested. It stops scrolling further down from
	 * sending a message on every scroll step.
	 */
	private boolean bg_color_has_chged = false;

	PullToZoomScrollViewEx.OnScrollViewChangeListener onScrollViewChangeListener = new PullToZoomScrollViewEx.OnScrollViewChangeListener() {

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Any positive vertical offset counts as scrolled, and only the first one sends
			// message 1. At t of 0 or less, message 0 is sent on every call with no flag check.
			if (t > 0) {
				if (!bg_color_has_chged) {
					bg_color_has_chged = true;
					handler.sendEmptyMessage(1);
				}
			} else {
				bg_color_has_chged = false;
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Bound to the main looper, so the title color always changes on the UI thread, whichever
	 * thread posts the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				float_commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 1:
				float_commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.c1));
				break;
			default:
				break;
			}
		}
	};

}
