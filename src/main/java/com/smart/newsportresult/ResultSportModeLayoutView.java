/*
 * Overlay panel that explains why a result has no map. setSportMode picks an icon, a title and a
 * tip for mode 2 or mode 3. Any other mode leaves the views as they were. A click listener that
 * does nothing, on the top layout, takes the taps so they do not reach the views underneath.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

public class ResultSportModeLayoutView extends BaseRelativeLayout {
	
	private ImageView icon_imageView = null;
	private CustomFontTextView modeTextView = null;
	private CustomFontTextView modeTipTextView = null;

	public ResultSportModeLayoutView(Context context) {
		super(context);
		init();
	}

	public ResultSportModeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultSportModeLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.result_sport_mode_layout_view, this);
		
		icon_imageView = (ImageView) findViewById(R.id.icon_imageview);
		modeTextView = (CustomFontTextView) findViewById(R.id.mode_textview);
		modeTipTextView = (CustomFontTextView) findViewById(R.id.mode_tip_textview);
		
		// 拦截点击，不向下层传递
		findViewById(R.id.top_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * Values other than 2 and 3 change nothing, so a reused view keeps the content of the last
	 * mode that was set.
	 */
	public void setSportMode(int mode){
		// 2: 室内模式, 3: 脱机模式
		if(2 == mode){
			icon_imageView.setImageResource(R.drawable.indoor_sport_icon);
			modeTextView.setText("室内运动模式");
			modeTipTextView.setText("无GPS记录");
		}else if(3 == mode){
			icon_imageView.setImageResource(R.drawable.offline_sport_mode_icon);
			modeTextView.setText("脱机模式");
			modeTipTextView.setText("只佩戴智能硬件，未连接手机");
		}
	}


}
