/*
 * Shows three profile counters, for sport records, medals and points, and each one opens its own
 * activity when tapped. initData reads the cached UserInfo and medal list on a pool thread and
 * posts each value to a main-looper Handler with what codes 0, 1 and 2. The Handler writes each
 * value into the matching text view. The user-info and sport-record broadcasts both rerun
 * initData.
 */
package com.smart.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.shop.ShoppingActivity;
import com.smart.sportdata.SportRecordActivity;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

public class UserParamView extends BaseRelativeLayout {
	private CustomFontDigitTextView sportCountTextView = null;
	private CustomFontDigitTextView medalCountTextView = null;
	private CustomFontDigitTextView integralTextView = null;
	
	public UserParamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public UserParamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserParamView(Context context) {
		super(context);
		init();
	}
    
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.user_param_view, this);
		// These fields must be set before initData runs, since the handler writes into them.
		sportCountTextView  = (CustomFontDigitTextView)findViewById(R.id.count_textview);
		medalCountTextView = (CustomFontDigitTextView)findViewById(R.id.medal_count_textview);
		integralTextView  = (CustomFontDigitTextView)findViewById(R.id.integral_textview);
		
		initData();
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.sport_count_layout);
		idList.add(R.id.medal_count_layout);
		idList.add(R.id.integral_layout);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sport_count_layout:
				context.startActivity(new Intent(context, SportRecordActivity.class));
				break;
				
			case R.id.medal_count_layout:
				context.startActivity(new Intent(context, MedalActivity.class));
				break;
				
			case R.id.integral_layout:
				context.startActivity(new Intent(context, ShoppingActivity.class));
				break;
				
			default:
				break;
			}
		}
	};
	
	private void initData() {
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				UserInfo info = UserInfo.getUserInfo();
				
				// 获取积分
				int intergral = info.getIntegral();
				String integralText = null;
				// Values above 10000 are shown in units of ten thousand; for example, 25000
				// becomes 2.5 followed by the 万 suffix. Exactly 10000 stays as the plain number,
				// and zero shows as two dashes.
				if(intergral > 10000) {// 大于1万的显示
					double inwan = MathUtil.divide(intergral, 10000.0);
					integralText = inwan + "万";
				} else if(intergral == 0) {
					integralText = "--";
				} else {
					integralText = intergral + "";
				}
				// The message object is the already formatted string; the handler only converts it
				// with String.valueOf.
				handler.obtainMessage(0, integralText).sendToTarget();
				
				// 获取勋章
				ArrayList<Medal> medals = Medal.getMyMedals();
				int medalSize = medals.size();
				
				String medalCountText = medalSize == 0 ? "--" : "" + medalSize;
				handler.obtainMessage(1, medalCountText).sendToTarget();
				
				// 获取运动记录
				int sportCount = info.getSport_count();
				// Unlike the other two values, the sport count is sent raw as a boxed Integer and
				// formatted in the handler, where zero also becomes two dashes.
				handler.obtainMessage(2, sportCount).sendToTarget();
			}
		});

	}
	
	/**
	 * Bound to the main looper so the text views are updated on the UI thread, whichever thread
	 * posts.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String integralText = String.valueOf(msg.obj);
				integralTextView.setText(integralText);
				break;
				
			case 1:
				String medalCountText = String.valueOf(msg.obj);
				medalCountTextView.setText(medalCountText);
				break;
				
			case 2:
				// The cast matches the Integer posted for code 2; any other type posted under this
				// code would throw.
				int sportCount = (Integer)msg.obj;
				sportCountTextView.setText(sportCount == 0 ? "--": sportCount + "");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERrefreshUserInfo");
		list.add("LD_AIMERfreshSportRecord");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if("LD_AIMERrefreshUserInfo".equals(action))
		{
			initData();
		}else if("LD_AIMERfreshSportRecord".equals(action))
		{
			initData();
		}
	}
}
