/*
 * Stand-in for the push connection service (the push server commands the phone through it). It
 * is a plain service that is started and stopped; it keeps no connection, so no push arrives.
 * Missed messages still reach the app through OfflineMsg.
 */
package com.smart.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class IPushService extends Service {

	public static void actionStart(Context context) {
		context.startService(new Intent(context, IPushService.class));
	}

	public static void actionStop(Context context) {
		context.stopService(new Intent(context, IPushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
