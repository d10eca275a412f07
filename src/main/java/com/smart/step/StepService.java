package com.smart.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 计步服务：退出程序时停止
 */
public class StepService extends Service {

	public static void stop(Context context) {
		context.stopService(new Intent(context, StepService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
