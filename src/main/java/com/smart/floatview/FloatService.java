/*
 * A service that keeps a one-pixel, non-focusable overlay view in the top-left corner of the
 * screen while it runs. actionStart starts it with ACTION_START. onCreate gets the window manager
 * and adds the view, and onStartCommand adds it again only if floatView is null. onDestroy removes
 * the view and clears the field, so the field shows whether a view is currently attached.
 */
package com.smart.floatview;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.aimer.sport.R;

public class FloatService extends Service {

	private static final String ACTION_START = "actionStart";

	private WindowManager windowManager = null;

	private View floatView = null;

	/** 静态启动服务 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FloatService.class);
		intent.setAction(ACTION_START);
		context.startService(intent); 
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The window manager is needed before initParams runs, because initParams adds the view
		// through it.
		windowManager = getWindowManager();
		onActionStart();
	}

	private void onActionStart() {
		if (floatView == null) {
			initParams();
		}
	}

	@SuppressLint("InflateParams")
	private void initParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_PHONE puts the view in a system overlay window above other apps, which Android
		// allows only with the overlay permission.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the window underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.START | Gravity.TOP;
		params.x = 0;
		params.y = 0;
		// A one-by-one pixel window at offset 0,0 is all the view takes up on screen.
		params.width = 1;
		params.height = 1;

		// No parent is given, because the window manager becomes the parent; the params passed to
		// addView set the layout.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_service_view, null);
		// Adds a new view each time it runs. onDestroy removes it.
		windowManager.addView(view, params);
		floatView = view;
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		}
		return windowManager;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts a sticky service, so there is no action
		// to read.
		if(intent == null){
			return super.onStartCommand(intent, START_STICKY, startId);
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return super.onStartCommand(intent, START_STICKY, startId);
		}

		// onCreate has already added one view, so ACTION_START adds one only if none is attached.
		if (action.equals(ACTION_START)) {
			onActionStart();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Skipping removal when nothing was added avoids asking the window manager to remove a
		// view it does not hold.
		if (floatView != null) {
			windowManager.removeView(floatView);
			floatView = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
