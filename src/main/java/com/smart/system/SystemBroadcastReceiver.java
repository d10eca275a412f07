/*
 * Responds to system and app broadcasts. Boot completion, user unlock and connectivity changes all
 * call IPushService.actionStart. The two LD_AIMER actions tell NetCommonUtils whether the app came
 * to the foreground (backToApp) or went to the background (backToHome). An intent with no action,
 * or with any other action, is ignored.
 */
package com.smart.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.smart.push.IPushService;
import com.smart.util.ILog;
import com.smart.util.NetCommonUtils;

public class SystemBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if (null == action)
		{
			return;
		}
		
		if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(Intent.ACTION_USER_PRESENT))
		{
			ILog.e("---------------开机--------------------------");
			IPushService.actionStart(context);
		}
		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			onNetStatusChanged(context);
		}
		else if (action.equals("LD_AIMERbackToApp"))
		{
			ILog.e("-----------BACK_TO_APP-----------------");
			NetCommonUtils.onForeGround(true);
		}
		else if (action.equals("LD_AIMERbackToHome"))
		{
			ILog.e("-----------BACK_TO_HOME-----------------");
			NetCommonUtils.onForeGround(false);
		}
	}
	
	
	private void onNetStatusChanged(Context context)
	{
		ILog.e("---------------网络变化--------------------------");
		IPushService.actionStart(context);
	}
}
