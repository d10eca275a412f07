/*
 * Connects DfuService broadcasts to a DFUListener. The setters fill the address, name and file
 * path that startDfuSteps puts into the service Intent. The receiver is registered between
 * onResume and onPause and dispatches each progress or error broadcast. The receiver calls the
 * listener directly, so setDfuListener must come before onResume, and the three values must be set
 * before startDfuSteps.
 */
package com.smart.dfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 固件升级步骤：用设备地址、名称和固件文件启动传输服务 DfuService，并把服务广播的连接、开始、进度、完成和错误
 * 转给 DFUListener。不是界面：由升级界面创建，在其 onStart/onDestroy 里调用 onResume/onPause。
 */
public class DfuActivity {

	private Context context = null;
	private DFUListener dfuListener = null;
	private String deviceAddress = null;
	private String deviceName = null;
	private String mFilePath = null;
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * this flag lets onPause be called twice without error.
	 */
	private boolean registered = false;

	public DfuActivity(Context context) {
		this.context = context;
	}

	public void setDfuListener(DFUListener dfuListener) {
		this.dfuListener = dfuListener;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	/** 启动固件传输 */
	public void startDfuSteps() {
		Intent intent = new Intent(context, DfuService.class);
		intent.putExtra(DfuService.EXTRA_DEVICE_ADDRESS, deviceAddress);
		intent.putExtra(DfuService.EXTRA_DEVICE_NAME, deviceName);
		intent.putExtra(DfuService.EXTRA_FILE_PATH, mFilePath);
		context.startService(intent);
	}

	/** 开始接收传输服务的广播；重复调用只注册一次 */
	public void onResume() {
		if (!registered) {
			IntentFilter filter = new IntentFilter(DfuService.BROADCAST_PROGRESS);
			filter.addAction(DfuService.BROADCAST_ERROR);
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	/** 停止接收 */
	public void onPause() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String address = intent.getStringExtra(DfuService.EXTRA_DEVICE_ADDRESS);
			int data = intent.getIntExtra(DfuService.EXTRA_DATA, 0);
			// Error broadcasts carry the error code in EXTRA_DATA and return before the switch, so
			// an error code never reaches the progress cases.
			if (DfuService.BROADCAST_ERROR.equals(intent.getAction())) {
				dfuListener.onError(address, data, intent.getIntExtra(DfuService.EXTRA_ERROR_TYPE, 0),
						intent.getStringExtra(DfuService.EXTRA_MESSAGE));
				return;
			}
			// Otherwise EXTRA_DATA is either one of the PROGRESS_ step constants, each with its
			// own case, or a value that is passed on as the percent.
			switch (data) {
			case DfuService.PROGRESS_CONNECTING:
				dfuListener.onDeviceConnecting(address);
				break;
			case DfuService.PROGRESS_STARTING:
				dfuListener.onDfuProcessStarting(address);
				break;
			case DfuService.PROGRESS_COMPLETED:
				dfuListener.onDfuCompleted(address);
				break;
			default:
				// 进度 0 表示传输开始
				if (0 == data) {
					dfuListener.onDfuProcessStarted(address);
				}
				float avgSpeed = intent.getFloatExtra(DfuService.EXTRA_AVG_SPEED, 0);
				// Both speed arguments take the average speed extra, and the part is always
				// reported as 1 of 1. For example, data 40 gives onProgressChanged(address, 40, s,
				// s, 1, 1).
				dfuListener.onProgressChanged(address, data, avgSpeed, avgSpeed, 1, 1);
				break;
			}
		}
	};

	/** 固件升级过程的回调 */
	public interface DFUListener {

		void onDeviceConnecting(String deviceAddress);

		void onDeviceConnected(String deviceAddress);

		void onDfuProcessStarting(String deviceAddress);

		void onDfuProcessStarted(String deviceAddress);

		void onEnablingDfuMode(String deviceAddress);

		void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

		void onFirmwareValidating(String deviceAddress);

		void onDeviceDisconnecting(String deviceAddress);

		void onDeviceDisconnected(String deviceAddress);

		void onDfuCompleted(String deviceAddress);

		void onDfuAborted(String deviceAddress);

		void onError(String deviceAddress, int error, int errorType, String message);
	}
}
