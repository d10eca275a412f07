/*
 * Starts a firmware update check for a device found by its MAC. checkDfuUpdate looks up the stored
 * device info, keeps the MAC and alias in fields, and asks DfuBinHelper for a file matching the
 * device's version and serial number. When a download finishes, the listener posts the path and
 * description to a main-thread handler, which opens the upgrade activity. When the helper reports
 * nothing to download, it broadcasts the MAC instead. Progress and errors are only logged. The
 * fields hold only the latest request, so a later check overwrites what an earlier download will
 * use.
 */
package com.smart.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smart.dev.DevInfo;
import com.smart.dfu.DfuBinHelper;
import com.smart.dfu.DfuUpgradeActivity;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

public class MainActivityHelper {

	private Context context = null;

	private String mac = null;

	private String deviceName = null;

	/**
	 * Runs on the main looper, so the activity starts on the main thread whichever thread delivers
	 * the callback.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String[] result = (String[]) msg.obj;
				onFileDownloaded(result);
				break;
			}
		}
	};

	public MainActivityHelper(Context context) {
		this.context = context;
	}

	public void checkDfuUpdate(String mac) {
		DevInfo devInfo = DevInfo.getDevInfo(mac);
		// An unknown MAC starts no check and leaves the previous fields as they were.
		if (devInfo != null) {
			String deviceName = devInfo.getAlias();
			String deviceSn = devInfo.getDevice_sn();
			String deviceVersion = devInfo.getDevice_version();

			this.mac = mac;
			this.deviceName = deviceName;

			DfuBinHelper.getInstance().getDfuFile(deviceVersion, deviceSn, new DfuFileDloadFileListener());
		}
	}

	private void onFileDownloaded(String[] result) {
		Intent intent = new Intent(context, DfuUpgradeActivity.class);
		// A new-task flag is required when the context starting the activity is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mac", mac);
		intent.putExtra("deviceName", deviceName);
		// Index 0 holds the path and index 1 the description, matching the array built in
		// onDloadComplete.
		intent.putExtra("dfuFilePath", result[0]);
		intent.putExtra("describ", result[1]);
		context.startActivity(intent);
	}

	class DfuFileDloadFileListener extends DfuBinHelper.FileDloadListener {

		@Override
		public void onDloadComplete(String filePath, String description) {
			String[] result = { filePath, description };
			handler.obtainMessage(0, result).sendToTarget();
			ILog.e("-------onDloadComplete-------:: " + filePath);
		}

		@Override
		public void onDloadProgress(String filePath, int progress) {
			ILog.e("-------onDloadProgress-------:: " + progress);
		}

		@Override
		public void onDloadError(int error) {
			ILog.e("-------onDloadError-------:: " + error);
		}

		@Override
		public void onEmpty() {
			ILog.e("-------onEmpty-------:: ");
			BroadcastUtil.sendBroadcast("LD_AIMERlatestFirwallVersion", mac);
		}
	}
}
