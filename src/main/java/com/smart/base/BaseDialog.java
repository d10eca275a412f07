package com.smart.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aimer.sport.R;

import java.util.ArrayList;

/**
 * 对话框的基类。子类在 onCreate 里设置内容后自己调用 init()（或其中的钩子）；
 * init() 依次调用 initTitle、initViews、initListeners。对话框显示期间（onStart 到 onStop）
 * 为 addBroadCastAction 给出的广播注册接收器，收到时交给 onBroadCastReceive。
 */
public class BaseDialog extends Dialog {

	protected Context context = null;

	private ActionReceiver receiver = null;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	protected void init() {
		initTitle();
		initViews();
		initListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (receiver == null) {
			receiver = ActionReceiver.register(context, addBroadCastAction(), new ActionReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onBroadCastReceive(context, intent);
				}
			});
		}
	}

	@Override
	protected void onStop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onStop();
	}

	protected void initTitle() {
	}

	protected void initViews() {
	}

	protected void initListeners() {
	}

	/**
	 * 要接收的广播 action，null 或空表示不接收
	 */
	protected ArrayList<String> addBroadCastAction() {
		return null;
	}

	protected void onBroadCastReceive(Context context, Intent intent) {
	}

	/** 全屏显示，从 share_style 动画进入 */
	protected void showFullScreen() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		window.setAttributes(layoutParams);
	}
}
