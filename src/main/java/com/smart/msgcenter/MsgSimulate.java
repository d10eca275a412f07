/*
 * A lazily created singleton that turns a low-battery event into a local message-center notice
 * through MsgDbHelper, which keeps one such row per device name.
 */
package com.smart.msgcenter;

import android.text.TextUtils;

/**
 * 模拟消息,主要是一些本地通知,这里是蓝牙相关的本地通知<br>
 * 具体使用要调用getInstance方法,调用单例
 */

public class MsgSimulate
{
	public static MsgSimulate msgSimulate = null;

	/**
	 * 采用单例
	 * 
	 * @Description
	 * @return
	 */
	public static MsgSimulate getInstance()
	{
		if (msgSimulate == null)
		{
			msgSimulate = new MsgSimulate();
		}
		return msgSimulate;
	}
	
	/**
	 * 设备电量低时保存一条本地通知,同一设备只保留一条
	 * @Description
	 * @param model 设备名称
	 */
	public void onBleBatteryLow(String model)
	{
		// A null or empty name becomes "", so neither the text nor bleName holds null.
		model = TextUtils.isEmpty(model) ? "" : model;
		MsgDbHelper.save("bleBatteryLow", "您的智能设备" + model + "的电量低于50%，请及时充电。", model);
	}
}
