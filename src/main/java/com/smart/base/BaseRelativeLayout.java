package com.smart.base;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 自定义布局的基类。构造函数不调 init()，由子类在自己的构造函数里调用（这时子类的字段已初始化）。
 * init() 依次调用 initViews、initTitle、initListener。显示在窗口上时为 addBroadCastAction 给出的广播注册接收器，
 * 收到时交给 onBroadCastReceive；从窗口移除时注销。
 */
public class BaseRelativeLayout extends RelativeLayout {

	protected Context context = null;

	private ActionReceiver receiver = null;

	public BaseRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	protected void init() {
		initViews();
		initTitle();
		initListener();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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
	protected void onDetachedFromWindow() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDetachedFromWindow();
	}

	protected void initViews() {
	}

	protected void initTitle() {
	}

	protected void initListener() {
	}

	/**
	 * 要接收的广播 action，null 或空表示不接收
	 */
	protected ArrayList<String> addBroadCastAction() {
		return null;
	}

	protected void onBroadCastReceive(Context context, Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
