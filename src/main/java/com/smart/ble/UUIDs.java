package com.smart.ble;

import java.util.UUID;

/**
 * 心率带的服务、特征值和描述符 UUID。
 * 心率、电量、设备信息和通知开关用蓝牙标准的 16 位编号；心率带自己的数据服务及其特征值是固定的 128 位编号。
 */
public class UUIDs {

	/** 数据服务：实时数据、指令、指令应答、离线数据 */
	public static final UUID DATA_UUID = UUID.fromString("6a4e0001-a274-69fe-3e9a-16844c44534d");
	/** 实时数据（通知，4 字节：心率在第 1 字节，步数在第 2 字节） */
	public static final UUID STEAMING_DATA_UUID = UUID.fromString("6a4e0002-a274-69fe-3e9a-16844c44534d");
	/** 写指令 */
	public static final UUID MESSAGE_UUID = UUID.fromString("6a4e0003-a274-69fe-3e9a-16844c44534d");
	/** 指令应答（通知） */
	public static final UUID MESSAGE_RESPONSE_UUID = UUID.fromString("6a4e0004-a274-69fe-3e9a-16844c44534d");
	/** 离线数据（通知） */
	public static final UUID BURST_DATA_UUID = UUID.fromString("6a4e0005-a274-69fe-3e9a-16844c44534d");

	public static final UUID HEART_RATE_SERVICE_UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
	public static final UUID HEART_RATE_CHARACT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

	public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	public static final UUID Battery_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	/** 设备信息服务及其中的固件版本（字符串） */
	public static final UUID SYSTEM_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public static final UUID FIRMWARE_VERSION_CHARACTER_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

	/** 通知开关描述符（CCCD） */
	public static final UUID NOTIFY_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
