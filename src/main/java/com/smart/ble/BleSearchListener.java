/*
 * No-op scan callback base; override onSearchResult to receive devices.
 */
package com.smart.ble;

import android.bluetooth.BluetoothDevice;

public class BleSearchListener {

    public void onSearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }
}
