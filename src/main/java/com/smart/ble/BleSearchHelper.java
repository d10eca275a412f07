/*
 * Runs a BLE scan of at most 10 seconds through a lazily created shared instance and reports each
 * device once per scan to the one registered listener. startSearch fetches the adapter on first
 * use, resets the seen-device list and arms a main-thread timer that ends the scan, while
 * stopSearch ends it early. The scanning flag is shared by both paths and the timer, and it keeps
 * a second startSearch from opening another scan while one runs.
 */
package com.smart.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.smart.application.IApplication;
import com.smart.util.ILog;

import java.util.ArrayList;

public class BleSearchHelper {

    private static BleSearchHelper bleSearchHelper = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private BleSearchListener bleSearchListener = null;
    private ArrayList<BluetoothDevice> devList = new ArrayList<>();
    private boolean scanning = false;
    private static final int SCAN_PERIOD = 10000;

    public static BleSearchHelper getInstance() {
        if (bleSearchHelper == null) {
            bleSearchHelper = new BleSearchHelper();
        }
        return bleSearchHelper;
    }

    public void startSearch() {
        if (!scanning) {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BleStatusHelper.getInstance().getBlueToothAdapter(IApplication.getInstance());
            }

            // Cleared before each scan so devices seen in an earlier scan are reported again.
            devList.clear();
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
            autoStopSearch();
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {};

    private void autoStopSearch() {
        // Drops any earlier pending stop, so only one timer is armed per scan.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = false;
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }, SCAN_PERIOD);
    }

    public void stopSearch() {
        if (scanning && bluetoothAdapter != null) {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     final byte[] scanRecord) {
                    // BluetoothDevice equality compares addresses, so repeat advertisements from
                    // one device within a scan are dropped and the listener sees only the first
                    // rssi and scan record.
                    if (!devList.contains(device)) {
                        devList.add(device);
                        ILog.e("--onLeScan--:: " + device.getName() + " : " + device.getAddress());
                        if (bleSearchListener != null) {
                            bleSearchListener.onSearchResult(device, rssi, scanRecord);
                        }
                    }
                }
            };

    public void setBleSearchListener(BleSearchListener bleSearchListener) {
        this.bleSearchListener = bleSearchListener;
    }
}
