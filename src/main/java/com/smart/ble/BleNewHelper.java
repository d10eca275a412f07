/*
 * Owns the app's single BluetoothGatt link to a device, reached through getInstance.
 * startNewConnect closes any previous link and connects. The GATT callback passes state changes to
 * onStateConnected, which discovers services, and to onStateDisConnected, which schedules
 * reconnects unless the user disconnected. Once services are found, setAll issues setup requests
 * one after another on the main-thread handler. That handler also runs the reconnect loop through
 * messages 0 and 1, which a successful connection cancels. Public command methods pass the current
 * bluetoothGatt to GattHelper.
 */
package com.smart.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.smart.application.IApplication;
import com.smart.dev.DevInfo;
import com.smart.newsportting.SportState;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.smart.voice.SportVoiceHelper;

import java.lang.reflect.Method;
import java.util.UUID;

public class BleNewHelper {

	private static BleNewHelper bleNewHelper = null;

	public static BleNewHelper getInstance() {
		if (bleNewHelper == null) {
			bleNewHelper = new BleNewHelper();
		}
		return bleNewHelper;
	}

	/**
	 * Filled on connection, otherwise filled lazily from the last connected device in
	 * getCurrent_dev_address.
	 */
	private String current_dev_address = null;
	private String current_dev_name = null;
	
	private String current_disconnected_dev_address = null;
	
	/**
	 * Set by disConnect and cleared on the next successful connection; while true, a disconnect
	 * schedules no reconnect and message 1 stops resending 0.
	 */
	private boolean disconnected_by_hand = false;

	/**
	 * Returns without connecting if the address is empty, Bluetooth is off (after broadcasting
	 * bleClosed), there is no adapter, or getRemoteDevice throws on a malformed address.
	 */
	public void startNewConnect(Context mContext, String deviceAddress) {

		if (TextUtils.isEmpty(deviceAddress)) {
			return;
		}
		boolean isBleOpen = BleStatusHelper.getInstance().isBleEnabled(mContext);
		if (!isBleOpen) {
			BroadcastUtil.sendBroadcast("LD_AIMERbleClosed");
			return;
		}

		BluetoothAdapter mBluetoothAdapter = BleStatusHelper.getInstance()
				.getBlueToothAdapter(mContext);
		if (mBluetoothAdapter == null) {
			return;
		}

		BluetoothDevice bluetoothDevice = null;
		try {
			bluetoothDevice = mBluetoothAdapter
					.getRemoteDevice(deviceAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bluetoothDevice == null) {
			return;
		}

		// Cancels a pending reconnect so it cannot start a second attempt on top of this one; a
		// queued message 1 is not removed.
		handler.removeMessages(0);
		
		try{
			// Releases the previous link so only one BluetoothGatt is held at a time; failures
			// here are ignored.
			close();
		}catch(Exception e){
			//空指针 防止
		}
		
		// autoConnect false asks for a direct connection attempt rather than waiting in the
		// background for the device.
		bluetoothGatt = bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback);
		
		DevInfo.onDevConnecting(deviceAddress);
		
		refreshDeviceCache(bluetoothGatt);
		ILog.e("----------开始一个新的连接----------------");
	}

	/**
	 * With no known address, both retry messages are cleared, which ends the reconnect loop.
	 */
	public void autoStartConnect() {
		String crrent_dev_address = getCurrent_dev_address();
		if (TextUtils.isEmpty(crrent_dev_address)) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			return;
		}
		startNewConnect(IApplication.getInstance(), getCurrent_dev_address());
	}

	/**
	 * Only disconnects; the BluetoothGatt stays open until close or the next startNewConnect.
	 */
	public void disConnect() {
		disconnected_by_hand = true;
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * Calls BluetoothGatt's non-public refresh method by reflection to clear its cached services;
	 * returns false if the method is missing or throws.
	 */
	private boolean refreshDeviceCache(BluetoothGatt gatt) {
		boolean res = false;
		if (null != gatt) {
			BluetoothGatt localBluetoothGatt = gatt;
			try {
				Method localMethod = localBluetoothGatt.getClass().getMethod(
						"refresh");
				if (localMethod != null) {
					res = (Boolean) (localMethod.invoke(localBluetoothGatt));
				}
			} catch (Exception localException) {
				ILog.e("An exception occured while refreshing device");
			}
		}
		return res;
	}

	private void onConnectionStateChged(BluetoothGatt gatt, int status,
			int newState) {
		BluetoothDevice device = gatt.getDevice();
		// status is ignored, and states other than connected and disconnected are dropped.
		switch (newState) {
		case BluetoothGatt.STATE_DISCONNECTED:

			onStateDisConnected(gatt, device);
			break;
		case BluetoothGatt.STATE_CONNECTED:
			onStateConnected(gatt, device);
			break;
		default:
			break;
		}
	}

	/**
	 * Used both as the pause for a bonded device before service discovery and as the spacing
	 * between setup steps in setAll.
	 */
	private static final long MAX_TIME = 800L;

	private void onStateConnected(BluetoothGatt gatt, BluetoothDevice device) {
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			try {
				// For a bonded device, the callback thread pauses for up to 800 ms before
				// discovering services.
				synchronized (this) {
					this.wait(MAX_TIME);
				}
			} catch (Exception e) {
			}
		}
		// Starts each connection with an empty burst queue and a reset parse flag.
		BleDataRecorder.getInstance().clearCache();
		boolean state = gatt.discoverServices();
		// If discovery cannot start, nothing else happens: no broadcast, no stored address, and
		// any queued retry message stays queued.
		if (!state) {
			ILog.e("--------------discoverServices---not--already--start-------------------");
		} else {

			if(SportState.is_sport_now){
				SportVoiceHelper.speak("设备连接成功");
			}
			
			HrExceptionCheck.getInstance().onConnected();
			
			String device_mac = device.getAddress();
			if (!TextUtils.isEmpty(device_mac)) {
				DevInfo.onDevConnected(device_mac);

				current_dev_address = device_mac;
			}

			String device_name = device.getName();
			if (!TextUtils.isEmpty(device_name)) {
				current_dev_name = device_name;
			}

			ILog.e("---------------连接成功----------------------: "
					+ device.getName() + " address: " + device.getAddress());

			// Re-arms automatic reconnect for the next disconnect the user did not ask for.
			disconnected_by_hand = false;

			BroadcastUtil.sendBroadcast("LD_AIMERbleStateConnected");
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
	}

	private void onStateDisConnected(BluetoothGatt gatt, BluetoothDevice device) {
		if(SportState.is_sport_now){
			SportVoiceHelper.speak("设备连接已断开");
		}
		
		HrExceptionCheck.getInstance().onDisconnect();
		
		String device_mac = device.getAddress();
		if (!TextUtils.isEmpty(device_mac)) {
			DevInfo.onDevDisconnected(device_mac);
			
			current_disconnected_dev_address = device_mac;
		}
		
		ILog.e("---------------断开连接----------------------: " + device.getName()
				+ " address: " + device.getAddress());
		BroadcastUtil.sendBroadcast("LD_AIMERbleStateDisconnected");
		
		// Only disconnects the user did not request lead to a reconnect, 5 seconds later.
		if(!disconnected_by_hand){
			handler.sendEmptyMessageDelayed(0, 5 * 1000);
		}
	}

	private void onServicesDiscovereds(BluetoothGatt gatt, int status) {
		ILog.e("---------------onServicesDiscovered------------------------: "
				+ gatt.getServices().size());
		setAll();
	}

	/**
	 * Reconnect loop: message 0 tries to connect and queues message 1 for 15 seconds later, which
	 * sends 0 again unless the user disconnected by hand. onStateConnected removes both messages
	 * and so ends the loop.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 0: {
				autoStartConnect();
				// 15 秒后若仍未连接则再次重连
				sendEmptyMessageDelayed(1, 15*1000);
				break;
			}
			case 1: {
				if(!disconnected_by_hand){
					handler.sendEmptyMessage(0);
				}
				
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Spaces setup steps 800 ms apart, since BluetoothGatt serves one request at a time. The
	 * streaming notification starts at once, the battery read at 800 ms, the message-response
	 * notification at 1600, the firmware read at 2400 and the burst notification at 3200.
	 */
	private void setAll() {
		notityStreamingData();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				readBatteryLevel();
			}
		}, MAX_TIME);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				notifyMessageResponse();
			}
		}, 2 * MAX_TIME);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				readFirmwareVersion();
			}
		}, 3 * MAX_TIME);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// off_data holds the epoch seconds of the last burst request, so burst data is
				// requested at most once a minute. For example, with last at 1000, now at 1050
				// skips it, and now at 1061 requests it and stores 1061.
				long last_time = PrefUtil.instance().getLongPref("off_data");
				long now_time = System.currentTimeMillis()/1000;
				if(now_time - last_time > 60){
					notifyBurstData();
					PrefUtil.instance().setLongPref("off_data", now_time);
				}
			}
		}, 4*MAX_TIME);
	}

	public void notityStreamingData() {
		GattHelper.getInstance().notityStreamingData(bluetoothGatt,handler);
	}

	public void notifyHRateData() {
		GattHelper.getInstance().notifyHRateData(bluetoothGatt);
	}

	private void notifyMessageResponse() {
		GattHelper.getInstance().notifyMessageResponse(bluetoothGatt);
	}

	public void notifyBurstData() {
		GattHelper.getInstance().notifyBurstData(bluetoothGatt,handler);
	}

	public void writeCommandForResetStoredData() {
		GattHelper.getInstance().writeCommandForResetStoredData(bluetoothGatt);
	}

	public boolean writeDFUM() {
		return GattHelper.getInstance().writeCommandForDFU(bluetoothGatt);
	}
	public void readFirmwareVersion() {
		GattHelper.getInstance().readFirmwareVersion(bluetoothGatt);
	}

	public void setVibrate() {
		// Always requests vibrate mode 4.
		GattHelper.getInstance().setViberateMode(bluetoothGatt, 4);
	}

	public boolean readBatteryLevel() {
		return GattHelper.getInstance().readBatteryLevel(bluetoothGatt);
	}

	public void resetSystem() {
		GattHelper.getInstance().resetSystem(bluetoothGatt);
	}

	public void setExercise(int max_hr,int min_hr) {
		GattHelper.getInstance().setExercise(bluetoothGatt,max_hr,min_hr);
	}

	/**
	 * Null before the first connection and after close; the command methods pass it to GattHelper
	 * as it is.
	 */
	private BluetoothGatt bluetoothGatt = null;

	private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			GattCharacteristicHelper.getInstance().onCharacteristicChanged(gatt, characteristic);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			UUID uuid = GattCharacteristicHelper.getInstance().onCharacteristicRead(gatt, characteristic, status);
			// Each completed battery read queues another one 5 seconds later, so the level is
			// polled for as long as reads keep completing.
			if(UUIDs.Battery_LEVEL_UUID.equals(uuid)){
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						readBatteryLevel();
					}
				}, 5 * 1000);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			GattCharacteristicHelper.getInstance().onCharacteristicWrite(gatt, characteristic, status);
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			onConnectionStateChged(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			onServicesDiscovereds(gatt, status);
		}
	};

	public String getCurrent_dev_address() {
		// Falls back to the last connected device's MAC; returns null if there is none.
		if (TextUtils.isEmpty(current_dev_address)) {
			DevInfo devInfo = DevInfo.getLastConnectedDevInfo();
			if (devInfo != null) {
				current_dev_address = devInfo.getDevice_mac();
			}
		}
		return current_dev_address;
	}

	public String getCurrent_dev_name() {
		if (TextUtils.isEmpty(current_dev_name)) {
			// Falls back to the last connected device's alias rather than its Bluetooth name.
			DevInfo devInfo = DevInfo.getLastConnectedDevInfo();
			if (devInfo != null) {
				current_dev_name = devInfo.getAlias();
			}
		}
		return current_dev_name;
	}

	/**
	 * Address of the last device reported as disconnected; a later connection does not clear it.
	 */
	public String getCurrent_disconnected_dev_address() {
		return current_disconnected_dev_address;
	}
}
