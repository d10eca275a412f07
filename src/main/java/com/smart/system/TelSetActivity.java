/*
 * Shows the phone settings screen, with one row that opens BindPhoneDialog and another that starts
 * UpdatePwdActivity. initViews reads the stored user's phone once, labels the row as bind or
 * change, and records that choice in type. Both rows share one listener, attached in initListener,
 * which switches on the clicked view id.
 */
package com.smart.system;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.user.UserInfo;

import java.util.ArrayList;

public class TelSetActivity extends BaseActivitiy 
{
	/**
	 * 0 when the user has no phone on record, 1 when one exists. Set in initViews and passed to
	 * the dialog on each tel_layout click.
	 */
	private int type = 0;
	
	View.OnClickListener listener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.tel_layout:
				{
					BindPhoneDialog dialog = new BindPhoneDialog(context);
					dialog.show();
					// The mode is set after show, so the dialog is already displayed when it
					// receives the bind-or-change type.
					dialog.setType(type);
				}
				break;
				case R.id.update_pwd_layout:
				{
					startActivity(new Intent(context, UpdatePwdActivity.class));
				}
				break;
				
				default:
					break;
			}
		}
	};
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.telset_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() 
	{
		UserInfo userInfo = UserInfo.getUserInfo();
		String tel = userInfo.getPhone();
		CustomFontTextView telTipTextView = (CustomFontTextView)findViewById(R.id.tel_tip_textview);
		if (TextUtils.isEmpty(tel))
		{
			telTipTextView.setText("绑定手机号");
		}
		else
		{
			telTipTextView.setText("更换手机号");
		}
		
		type = TextUtils.isEmpty(tel) ? 0 : 1;
	}
	
	@Override
	protected void initTitle() 
	{
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.tel_num);
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() 
		{
			@Override
			public void onLeftBtnClick() 
			{
				finish();
			}
		});
	}
	
	@Override
	protected void initListener() 
	{
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.update_pwd_layout);
		idList.add(R.id.tel_layout);
		
		for (Integer id : idList) 
		{
			findViewById(id).setOnClickListener(listener);
		}
	}
	
}
