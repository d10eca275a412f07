/*
 * Stand-in for the Nordic DFU library's transfer service (a DfuBaseService subclass), which sends a
 * firmware image to the strap once it is in DFU mode. There is no strap to write to here: it reads
 * the firmware file packet by packet and reports connecting, starting, the progress (0..100) and
 * completion, or an error when the file is missing, as broadcasts that DfuActivity relays to its
 * listener.
 */
package com.smart.dfu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DfuService extends IntentService {

	public static final String EXTRA_DEVICE_ADDRESS = "deviceAddress";
	public static final String EXTRA_DEVICE_NAME = "deviceName";
	public static final String EXTRA_FILE_PATH = "filePath";

	/** EXTRA_DATA: a progress in percent or one of the PROGRESS_ states */
	public static final String BROADCAST_PROGRESS = "com.smart.dfu.DfuService.BROADCAST_PROGRESS";
	/** EXTRA_DATA: the error code, EXTRA_ERROR_TYPE and EXTRA_MESSAGE */
	public static final String BROADCAST_ERROR = "com.smart.dfu.DfuService.BROADCAST_ERROR";
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_AVG_SPEED = "avgSpeed";
	public static final String EXTRA_ERROR_TYPE = "errorType";
	public static final String EXTRA_MESSAGE = "message";

	public static final int PROGRESS_CONNECTING = -1;
	public static final int PROGRESS_STARTING = -2;
	public static final int PROGRESS_COMPLETED = -6;

	public static final int ERROR_FILE_NOT_FOUND = 0x1001;
	public static final int ERROR_FILE_IO_EXCEPTION = 0x1005;
	public static final int ERROR_TYPE_OTHER = 0;

	/** Bytes per packet, as over BLE */
	private static final int PACKET_SIZE = 20;

	public DfuService() {
		super("DfuService");
	}

	public static void actionStop(Context context) {
		context.stopService(new Intent(context, DfuService.class));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		String path = intent.getStringExtra(EXTRA_FILE_PATH);
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			sendError(address, ERROR_FILE_NOT_FOUND, "DFU file not found: " + path);
			return;
		}
		sendProgress(address, PROGRESS_CONNECTING, 0);
		sendProgress(address, PROGRESS_STARTING, 0);
		long total = file.length();
		long sent = 0;
		int percent = 0;
		long start = System.currentTimeMillis();
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			sendProgress(address, 0, 0);
			byte[] packet = new byte[PACKET_SIZE];
			int count;
			while ((count = in.read(packet)) > 0) {
				sent += count;
				int now = (int) (sent * 100 / total);
				if (now != percent) {
					percent = now;
					// bytes per ms = kB/s
					sendProgress(address, percent, (float) sent / Math.max(1, System.currentTimeMillis() - start));
				}
			}
		} catch (IOException e) {
			sendError(address, ERROR_FILE_IO_EXCEPTION, e.toString());
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		sendProgress(address, PROGRESS_COMPLETED, 0);
	}

	private void sendProgress(String address, int progress, float avgSpeed) {
		Intent intent = new Intent(BROADCAST_PROGRESS);
		intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
		intent.putExtra(EXTRA_DATA, progress);
		intent.putExtra(EXTRA_AVG_SPEED, avgSpeed);
		sendBroadcast(intent);
	}

	private void sendError(String address, int error, String message) {
		Intent intent = new Intent(BROADCAST_ERROR);
		intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
		intent.putExtra(EXTRA_DATA, error);
		intent.putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_OTHER);
		intent.putExtra(EXTRA_MESSAGE, message);
		sendBroadcast(intent);
	}
}
