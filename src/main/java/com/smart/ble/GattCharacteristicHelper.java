/*
 * Turns GATT characteristic events into app broadcasts and helper calls, choosing the handling by
 * characteristic UUID. Notifications carry heart rate, burst data, or streaming heart-rate and
 * step packets. Reads carry battery level or firmware version, and the version is stored in
 * DevInfo. Heart-rate smoothing and exception checks keep their state in their own shared
 * instances across calls.
 */
package com.smart.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.text.TextUtils;

import com.smart.application.IApplication;
import com.smart.dev.DevInfo;
import com.smart.msgcenter.MsgSimulate;
import com.smart.util.BroadcastUtil;
import com.smart.util.HexConver;
import com.smart.util.ILog;

import java.util.UUID;

public class GattCharacteristicHelper {

    private static GattCharacteristicHelper gattCharacteristicHelper = null;

    public static GattCharacteristicHelper getInstance() {

        if (gattCharacteristicHelper == null) {
            gattCharacteristicHelper = new GattCharacteristicHelper();
        }

        return gattCharacteristicHelper;
    }

    int count = 0;

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Any exception in the branches below is caught and printed; getIntValue returns null when
        // the offset is past the value's end, so a short packet ends in a caught unboxing error
        // and no broadcast.
        try {
            UUID CHARACTERISTIC_UUID = characteristic.getUuid();

            if (UUIDs.HEART_RATE_CHARACT_UUID.equals(CHARACTERISTIC_UUID)) {
                int format;
                // Format is chosen from bit 0 of the flags byte; the value is
                // read from offset 1, after the flags byte.
                int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                if ((flag & 0x01) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                    ILog.d("Heart rate format UINT16.");
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                    ILog.d("Heart rate format UINT8.");
                }
                // Example: value 0x01 0x48 0x00 reads UINT16 little-endian at offset 1, giving 72;
                // value 0x00 0x48 reads UINT8, also 72.
                int heartRate = characteristic.getIntValue(format, 1);
                Intent intent = new Intent();
                intent.putExtra("heartRate",heartRate);
                intent.setAction("LD_AIMERfreshHeartRate");
                IApplication.getInstance().sendBroadcast(intent);

            } else if (UUIDs.BURST_DATA_UUID.equals(CHARACTERISTIC_UUID)) {
                final byte[] data = characteristic.getValue();
                // Each byte becomes two uppercase hex digits, so {0x0A, 0xFF} yields "0AFF"; that
                // text is what BleDataRecorder receives.
                StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X", byteChar));
                String single_line_data = stringBuilder.toString();

                ILog.e("---onCharacteristicChanged-------BURST_DATA_UUID----"+count+"  "+data.length+" : " + single_line_data);

                BleDataRecorder.getInstance().recordBurstData(single_line_data);
            } else if (UUIDs.MESSAGE_RESPONSE_UUID.equals(CHARACTERISTIC_UUID)) {
                final byte[] data = characteristic.getValue();

                StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X", byteChar));

            } else if (UUIDs.STEAMING_DATA_UUID.equals(CHARACTERISTIC_UUID)) {
                final byte[] data = characteristic.getValue();

                // Only 4-byte packets are used: byte 1 is heart rate and byte 2 the step value,
                // both unsigned; bytes 0 and 3 are ignored.
                if (data.length == 4) {
                    int hr = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
                    int step = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
                    // The raw reading passes through ExceptHrHandle, whose last-value state
                    // persists between packets, and the smoothed value is what both the broadcast
                    // and HrExceptionCheck get.
                    hr = ExceptHrHandle.getInstance().getHr(hr);
                    int[] stremmingData = new int[2];
                    stremmingData[0] = hr;
                    stremmingData[1] = step;
                    Intent intent = new Intent("LD_AIMERbleDataReceived");
                    // Receivers get an int array ordered as heart rate then step, plus the device
                    // name only when it is non-empty.
                    intent.putExtra("value", stremmingData);
                    BluetoothDevice device = gatt.getDevice();
                    if (device != null) {
                        String name = device.getName();
                        if (!TextUtils.isEmpty(name)) {
                            intent.putExtra("name", name);
                        }
                    }

                    IApplication.getInstance().sendBroadcast(intent);

                    HrExceptionCheck.getInstance().onReceiveHr(hr);
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Unlike the notification path this has no catch, so parse errors reach the caller; the
     * characteristic's UUID is returned for every read.
     */
    public UUID onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        UUID CHARACTERISTIC_UUID = characteristic.getUuid();
        final byte[] data = characteristic.getValue();

        if (UUIDs.Battery_LEVEL_UUID.equals(CHARACTERISTIC_UUID)) {
            String level = byteArray2Hex(data);
            // The hex text is parsed as base 16, so a one-byte value 0x2D gives "2D" and 45, which
            // is below 50 and triggers the low-battery message; a multi-byte value would read as
            // one big-endian number.
            int batteryLevel = Integer.valueOf(level, 16);
            BluetoothDevice device = gatt.getDevice();
            if (batteryLevel < 50) {
                MsgSimulate.getInstance().onBleBatteryLow(device.getName());
            }
            Intent intent = new Intent();
            intent.setAction("LD_AIMERbatteryLevel");
            intent.putExtra("value", batteryLevel);
            intent.putExtra("name", device.getName());
            IApplication.getInstance().sendBroadcast(intent);
        } else if (UUIDs.FIRMWARE_VERSION_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)) {

            // The hex form is passed to HexConver.hexStr2Str; only a non-empty result is stored as
            // device_version under the device's MAC before the two broadcasts.
            String dvice_version = byteArray2Hex(data);
            byte[] hex_bytes = dvice_version.getBytes();
            String ascci = new String(hex_bytes);
            String value = HexConver.hexStr2Str(ascci);
            if (!TextUtils.isEmpty(value)) {
                BluetoothDevice device = gatt.getDevice();
                String mac = device.getAddress();
                String[] keys = {"device_version"};
                Object[] new_values = {value};
                DevInfo.update(mac, keys, new_values);
                BroadcastUtil.sendBroadcast("LD_AIMERcheckDfuUpdate", mac);
                BroadcastUtil.sendBroadcast("LD_AIMERupdateBleInfo");
            }
        }
        return CHARACTERISTIC_UUID;
    }


    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            final byte[] data = characteristic.getValue();
            String str = byteArray2Hex(data);

            if ("04FE3E9A1684".equals(str)) {
            }
        }
    }

    /**
     * Used by the read and write paths; an empty array gives an empty string.
     */
    private String byteArray2Hex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data)
            stringBuilder.append(String.format("%02X", byteChar));

        return stringBuilder.toString();
    }
}
