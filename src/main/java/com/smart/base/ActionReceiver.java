package com.smart.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 基类共用：为 addBroadCastAction 给出的广播注册一个接收器，收到时交给 onBroadCastReceive。
 */
abstract class ActionReceiver extends BroadcastReceiver {

	/**
	 * 注册接收器；actions 为 null 或空时不注册，返回 null
	 */
	static ActionReceiver register(Context context, ArrayList<String> actions, ActionReceiver receiver) {
		if (actions == null || actions.isEmpty()) {
			return null;
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(receiver, filter);
		return receiver;
	}
}
