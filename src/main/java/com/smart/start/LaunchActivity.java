/*
 * Shows a splash screen, then after one second routes the user and runs app initialisation. If a
 * uid is stored, MainActivity opens and auto-login starts. Otherwise a stored loginType of 4,
 * which is also the default, opens StartAppActivity, and any other value opens ReStartAppActivity.
 * Page start and end are reported to Umeng in onResume and onPause.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.data.AppInit;
import com.smart.main.MainActivity;
import com.smart.umeng.Umeng;
import com.smart.util.LoginHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;

public class LaunchActivity extends BaseActivitiy
{
	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 0 :
				{
					int lstLoginType = PrefUtil.instance().getIntPref("loginType",
							4);
					if (!PrefUtil.isUidEmpty())
					{
						startActivity(new Intent(context, MainActivity.class));
						LoginHelper.getInstance().autoLogin();
					}
					else
					{
						startActivity(new Intent(context, 4 == lstLoginType ? StartAppActivity.class : ReStartAppActivity.class));
					}
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				}
				default :
					break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		overridePendingTransition(0, R.anim.fade_out);
		setContentView(R.layout.launch_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0, this);
		// Both the routing message and AppInit.init are scheduled one second later on the main
		// looper.
		handler.sendEmptyMessageDelayed(0, 1000L);
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				AppInit.init(context);
			}
		}, 1000L);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Umeng.onPageStart("100001");
		Umeng.onResume(context);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Umeng.onPageEnd("100001");
		Umeng.onPause(context);
	}

	@Override
	protected void onDestroy()
	{
		// Drops a pending routing message, so no new screen opens after this activity is
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
