package com.smart.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * 手机蓝牙：适配器、是否打开、请求用户打开蓝牙（结果以 requestCode 12048 回到调用界面的 onActivityResult）。
 */
public class BleStatusHelper {

	private static final int REQUEST_ENABLE_BLE = 12048;

	private static BleStatusHelper bleStatusHelper = null;

	public static BleStatusHelper getInstance() {
		if (bleStatusHelper == null) {
			bleStatusHelper = new BleStatusHelper();
		}
		return bleStatusHelper;
	}

	/** 手机没有蓝牙时为 null */
	public BluetoothAdapter getBlueToothAdapter(Context context) {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/** 有蓝牙且已打开 */
	public boolean isBleOpened(Context context) {
		BluetoothAdapter adapter = getBlueToothAdapter(context);
		return adapter != null && adapter.isEnabled();
	}

	/** 同 isBleOpened */
	public boolean isBleEnabled(Context context) {
		return isBleOpened(context);
	}

	/** 弹出系统的打开蓝牙请求；context 须是 Activity */
	public void openBle(Context context) {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		((Activity) context).startActivityForResult(intent, REQUEST_ENABLE_BLE);
	}
}
