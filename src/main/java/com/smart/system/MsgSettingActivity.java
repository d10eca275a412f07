/*
 * Lets the user switch sound and vibration on or off, storing each as an int preference where 0
 * means off and a missing value reads as 1. initViews paints both switches from the stored values.
 * initListener routes both buttons to one listener, which flips the preference and the icon
 * together.
 */
package com.smart.system;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

public class MsgSettingActivity extends BaseActivitiy
{
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.sound_btn:
				{
					// Both the icon and the new value derive from the old value: 1 gives
					// switch_off and stores 0, while 0 gives switch_on and stores 1.
					int lstSound = PrefUtil.instance().getIntPref("sound", 1);
					
					((ImageView)view).setImageResource(1 != lstSound ? 
							R.drawable.switch_on : R.drawable.switch_off);
					PrefUtil.instance().setIntPref("sound", 1 == lstSound ? 0 : 1);
					
					break;
				}
					
				case R.id.viberate_btn:
				{
					int lstViberate = PrefUtil.instance().getIntPref("viberate", 1);
					
					((ImageView)view).setImageResource(1 != lstViberate ? 
							R.drawable.switch_on : R.drawable.switch_off);
					// Same toggle written with the test reversed; the outcome matches the sound
					// case.
					PrefUtil.instance().setIntPref("viberate", 1 != lstViberate ? 1 : 0);
					
					break;
				}
					
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView comes before super.onCreate; initViews, initTitle and initListener all
		// rely on findViewById finding these views.
		setContentView(R.layout.msg_setting_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Any stored value other than 0 shows as on, matching the default of 1.
	 */
	@Override
	protected void initViews()
	{
		//声音
		int lstSound = PrefUtil.instance().getIntPref("sound", 1);
		
		((ImageView)findViewById(R.id.sound_btn)).setImageResource(
				(0 == lstSound) ? 
						R.drawable.switch_off : R.drawable.switch_on);
		
		//震动
		int lstViberate = PrefUtil.instance().getIntPref("viberate", 1);
		
		((ImageView)findViewById(R.id.viberate_btn)).setImageResource(
				(0 == lstViberate) ? 
						R.drawable.switch_off : R.drawable.switch_on);
	}

	@Override
	protected void initTitle()
	{
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.msg_setting);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{

			@Override
			public void onLeftBtnClick()
			{
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initListener()
	{
		ArrayList<Integer> lstIds = new ArrayList<Integer>();
		lstIds.add(R.id.sound_btn);
		lstIds.add(R.id.viberate_btn);
		
		for(int nId : lstIds)
		{
			findViewById(nId).setOnClickListener(listener);
		}
	}
}
