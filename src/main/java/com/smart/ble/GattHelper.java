/*
 * Sends commands to a connected BLE device and subscribes to its notifications through an Android
 * BluetoothGatt. Public methods choose a service/characteristic pair or a fixed hex command and
 * pass it to one of three private helpers. notifyCharacteristic turns on notifications,
 * readCharacteristic starts a read, and writeDataToCharacteristic writes command bytes to the
 * MESSAGE_UUID characteristic of the DATA_UUID service. Each helper returns quietly when the gatt,
 * service or characteristic is missing. Read results and notification data arrive later through
 * the app's BluetoothGattCallback, not as return values here.
 */
package com.smart.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.text.TextUtils;

import com.smart.util.ConvertHelper;

import java.util.UUID;

public class GattHelper {

	/**
	 * Created on the first getInstance call; the helper keeps no per-device state, so one instance
	 * serves whichever gatt is passed in.
	 */
	private static GattHelper gattHelper = null;
	public static GattHelper getInstance(){
		if(gattHelper == null){
			gattHelper = new GattHelper();
		}
		return gattHelper;
	}
	
	/**
	 * 打开流数据的notify属性
	 * @param gatt
	 * @param handler
	 */
	public void notityStreamingData(BluetoothGatt gatt,Handler handler){
		notifyCharacteristic(gatt, UUIDs.DATA_UUID, UUIDs.STEAMING_DATA_UUID);
	}
	
	/**
	 * 设置心率数据的notity属性
	 * @param gatt
	 */
	public void notifyHRateData(BluetoothGatt gatt){
		notifyCharacteristic(gatt, UUIDs.HEART_RATE_SERVICE_UUID,  UUIDs.HEART_RATE_CHARACT_UUID);
	}
	/**
	 * 设置命令接收notify
	 * @param gatt
	 */
	public void notifyMessageResponse(BluetoothGatt gatt){
		notifyCharacteristic(gatt, UUIDs.DATA_UUID, UUIDs.MESSAGE_RESPONSE_UUID);
	}
	/**
	 * 发送获取存储的历史数据的命令
	 * @param gatt
	 */
	public void notifyBurstData(final BluetoothGatt gatt,Handler handler){
		// Subscribes to the BURST_DATA_UUID characteristic before the fetch command below is sent.
		notifyCharacteristic(gatt, UUIDs.DATA_UUID, UUIDs.BURST_DATA_UUID);
		// Android's BluetoothGatt runs one operation at a time, so the 1000 ms delay gives the
		// descriptor write started above time to finish before the command write.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears BleDataRecorder's cache right before the fetch so the stored data that
				// comes back starts from an empty cache.
				BleDataRecorder.getInstance().clearCache();
				writeCommandForFetchStoredData(gatt);
			}
		}, 1000);
	}
	
	/**
	 * 获取手环端的存储的历史数据
	 * @param gatt
	 */
	private void writeCommandForFetchStoredData(BluetoothGatt gatt){
		// Fixed command bytes; this and the reset command below differ only in their second byte.
		String hexCommand = "0403A27469FE";
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	
	/**
	 * 开始复位存储的历史数据
	 * 
	 * @param gatt
	 */
	public void writeCommandForResetStoredData(BluetoothGatt gatt) {
		String hexCommand = "0402A27469FE";
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	/**
	 * 开启DFU
	 * 
	 * @param gatt
	 */
	public boolean writeCommandForDFU(BluetoothGatt gatt) {
		
		String hexCommand = "04FE3E9A1684";
		// Returns true only if the write was started; it is false when the gatt, service or
		// characteristic is missing, when Android refuses the write, or when an exception was
		// caught.
		return writeDataToCharacteristic(gatt, hexCommand);
		
	}
	
	/**
	 * 复位手表
	 * 
	 * @param gatt
	 */
	public void resetSystem(BluetoothGatt gatt) {
		String hexCommand = "04E1A27469FE";
		writeDataToCharacteristic(gatt, hexCommand);
	}
	/**
	 * 设置震动模式（1-5）
	 * @param gatt
	 * @param viberateMode
	 */
	public void setViberateMode(BluetoothGatt gatt, int viberateMode) {
		String hexCommand = null;
		// Each supported mode picks a command that differs only in its seventh byte. For example,
		// mode 3 sends the string with 02 in that position.
		switch (viberateMode) {
		case 1:
			hexCommand = "0C09A27469FE0000000000000000";
			break;
		case 2:
			hexCommand = "0C09A27469FE0100000000000000";
			break;
		case 3:
			hexCommand = "0C09A27469FE0200000000000000";
			break;
		case 4:
			hexCommand = "0C09A27469FE0300000000000000";
			break;
		case 5:
			hexCommand = "0C09A27469FE0400000000000000";
			break;
		}
		// Modes outside 1–5 leave hexCommand null, so nothing is written.
		if(!TextUtils.isEmpty(hexCommand)){
			writeDataToCharacteristic(gatt, hexCommand);
		}
	}
	/**
	 * 通过命令设置最大心率与最小心率
	 * @param gatt
	 * @param maxHr
	 * @param minHr
	 */
	public void setExercise(BluetoothGatt gatt, int maxHr, int minHr ){
		// The two values are appended as lowercase hex without padding. For example, maxHr 180 and
		// minHr 60 append "b4" and "3c".
		String hexCommand = "0B07A27469FE02b4000000"+Integer.toHexString(maxHr)+Integer.toHexString(minHr);
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	
	
	/**
	 * 读取固件版本号
	 * 
	 * @param gatt
	 */
	public void readFirmwareVersion(BluetoothGatt gatt) {
		readCharacteristic(gatt, UUIDs.SYSTEM_INFO_SERVICE_UUID, UUIDs.FIRMWARE_VERSION_CHARACTER_UUID);
	}

	/**
	 * 读取电量
	 * 
	 * @param gatt
	 */
	public boolean readBatteryLevel(BluetoothGatt gatt) {
		// True means only that the read was started; the level itself arrives in the gatt
		// callback's onCharacteristicRead.
		return readCharacteristic(gatt, UUIDs.BATTERY_SERVICE_UUID, UUIDs.Battery_LEVEL_UUID);
	}
	
	/**
	 * 向数据特征写入数据
	 * @param gatt
	 * @param hexCommand
	 */
	private boolean writeDataToCharacteristic(BluetoothGatt gatt, String hexCommand){
		boolean result = false;
		if(gatt!=null){
			try {
				// Every command goes to the same DATA_UUID service and MESSAGE_UUID
				// characteristic; only the payload differs.
				BluetoothGattService service = gatt.getService(UUIDs.DATA_UUID);
				if(service != null){
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUIDs.MESSAGE_UUID);
					if(characteristic!=null){
						// ConvertHelper turns the hex text into raw bytes, two hex digits per
						// byte.
						characteristic.setValue(ConvertHelper.hexToBytes(hexCommand));
						result = gatt.writeCharacteristic(characteristic);
					}
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, so result stays false.
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 设置notifyCharacteristic
	 * @param gatt
	 * @param serviceUUID
	 * @param characteristicUUID
	 */
	private void notifyCharacteristic(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID){
		if(gatt!=null){
			try {
				BluetoothGattService service = gatt.getService(serviceUUID);
				if(service!=null){
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
					if(characteristic!=null){
						// This only routes notifications to the local callback. Writing
						// ENABLE_NOTIFICATION_VALUE to the NOTIFY_UUID descriptor below is what
						// asks the device to send them.
						gatt.setCharacteristicNotification(characteristic, true);
						BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUIDs.NOTIFY_UUID);
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						// The descriptor write is asynchronous; its completion is reported through
						// the callback's onDescriptorWrite, not here.
						gatt.writeDescriptor(descriptor);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置读characteristic
	 * @param gatt
	 * @param serviceUUID
	 * @param characteristicUUID
	 */
	private boolean readCharacteristic(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID){
		boolean b = false;
		if(gatt!=null){
			try {
				BluetoothGattService service = gatt.getService(serviceUUID);
				if(service!=null){
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
					if(characteristic!=null){
						// Records whether the read was started; the value comes back later in
						// onCharacteristicRead.
						b = gatt.readCharacteristic(characteristic);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}
	
}
