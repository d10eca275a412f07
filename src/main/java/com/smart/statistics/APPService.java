/*
 * Runs a background thread that checks every two seconds whether the app is in the foreground, and
 * sends one broadcast each time the app moves between foreground and background. start and stop
 * only start or stop the service when isWorked shows it is not already in that state. The
 * enter-time row kept by AppTimeDbHepler is the shared state. It exists while the app is in the
 * background and is absent otherwise, so each transition fires only once. onDestroy sets isStop to
 * end the loop.
 */
package com.smart.statistics;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.smart.util.BroadcastUtil;
import com.utils.lib.ss.common.PkgHelper;

import java.util.List;

/**
 * @类描述：一个每两秒运行判断是否运行在后台和退出app的服务
 */
public class APPService extends Service {

	/**
	 * Volatile so the polling thread sees the write that onDestroy makes on the main thread. Every
	 * thread started from onStartCommand reads this same flag.
	 */
	private volatile boolean isStop = false;

	/**
	 * 开启程序运行监测服务
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		if (!isWorked(context)) {
			Intent locationIntent = new Intent(context, APPService.class);
			context.startService(locationIntent);
		}
	}

	/**
	 * 关闭程序运行监测服务
	 * 
	 * @param context
	 */
	public static void stop(Context context) {
		if (isWorked(context)) {
			Intent locationIntent = new Intent(context, APPService.class);
			context.stopService(locationIntent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() { // 开启子线程，在后台运行
			public void run() {
				try {
					while (true) {
						// The flag is checked before the sleep, so after onDestroy a thread can
						// still make one more foreground check, and possibly broadcast, before it
						// exits.
						if (isStop) {
							break;
						}
						Thread.sleep(2000);

						if (isAppOnForeground()) {
							String time = AppTimeDbHepler.getEnterTime();
							if (time != null) { // 从后台返回app
								AppTimeDbHepler.clear();
								BroadcastUtil.sendBroadcast(getApplicationContext(), "LD_AIMERbackToApp");
							}
						} else { // 在后台或退出app
							String time = AppTimeDbHepler.getEnterTime();
							if (time == null) {
								AppTimeDbHepler.updateEnterTime(); // 更新进入后台的时间
								BroadcastUtil.sendBroadcast(getApplicationContext(), "LD_AIMERbackToHome"); // 发送进入后台的广播
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 该app是否在前台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		boolean isHome = PkgHelper.isHome(getApplicationContext());
		return !isHome;
	}

	/**
	 * 用来判断服务是否运行.
	 * 
	 * @param context
	 * @return 判断程序是否在运行
	 */
	public static boolean isWorked(Context context) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 200 running services are scanned, matched by this class's fully qualified
		// name.
		List<RunningServiceInfo> runningService = myManager.getRunningServices(200);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals("com.smart.statistics.APPService")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}

}
