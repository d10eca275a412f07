/*
 * Started-only service that runs BLE scans on command and watches whether Bluetooth is on. The
 * static helpers send an intent whose action onStartCommand dispatches: each branch resets the
 * search and DFU flags, and most stop any running scan before rescanning, disconnecting through
 * BleNewHelper, or both. Scans start on a ThreadPool thread with a fresh MyLeScanCallback, which
 * filters devices by name and either reports a DFU device or hands scan records to
 * BleScanRecordParser. A polling thread started in onCreate runs until onDestroy clears isPolling.
 */
package com.smart.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

public class BleService extends Service {

    public static final String ACTION_START = "actionStart";
    public static final String START_NEW_CONNECT = "startNewConnect";
    public static final String ACTION_SEARCH_BLE = "actionSearchBle";
    public static final String ACTION_STOP = "actionStop";
    public static final String ACTION_DISCONNECT = "actionDisconnect";
    public static final String ACTION_DFU = "actionDfu";
    public static final String ACTION_RECONNECT = "actionReconnect";
    private BluetoothAdapter adapter = null;
    private MyLeScanCallback leScanCallback = null;
    private boolean isSearchOnly = false;
    private boolean isInDfuMode = false;
    private ArrayList<String> macList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(ACTION_START);
        context.startService(intent);
    }

    public static void startNewConnect(Context context, String mac) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(START_NEW_CONNECT);
        intent.putExtra("mac", mac);
        context.startService(intent);
    }

    /**
     * stopService ignores the action; it stops the service so onDestroy runs.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(ACTION_STOP);
        context.stopService(intent);
    }

    public static void startSearchBle(Context context) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(ACTION_SEARCH_BLE);
        context.startService(intent);
    }

    public static void actionDisconnect(Context context) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    public static void actionReconnect(Context context) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(ACTION_RECONNECT);
        context.startService(intent);
    }

    public static void actionDFU(Context context) {
        Intent intent = new Intent(context, BleService.class);
        intent.setAction(ACTION_DFU);
        context.startService(intent);
    }

    /**
     * Starts true, so the first poll broadcasts only if Bluetooth is off, and a later off-to-on
     * change triggers ACTION_START.
     */
    private boolean isBleOpenNow = true;
    /**
     * Volatile because onDestroy clears it on the main thread while the polling loop reads it on a
     * pool thread.
     */
    private volatile boolean isPolling = true;

    @Override
    public void onCreate() {
        super.onCreate();
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Polls every 2 s until the service is destroyed; broadcasts go out only when the
                // state changes, and a change to on restarts scanning through ACTION_START.
                while (isPolling) {
                    try {
                        Thread.sleep(2000);
                        // Rechecked after the sleep so a service destroyed mid-sleep makes no
                        // further status check or broadcast.
                        if (!isPolling) {
                            break;
                        }
                        boolean isBleAvailable = BleStatusHelper.getInstance().isBleOpened(getApplicationContext());
                        if (isBleAvailable) {
                            if (!isBleOpenNow) {
                                BleService.start(getApplicationContext());
                                BroadcastUtil.sendBroadcast("LD_AIMERbleOpened");
                            }
                            isBleOpenNow = true;
                        } else {
                            if (isBleOpenNow) {
                                BroadcastUtil.sendBroadcast("LD_AIMERbleClosed");
                            }
                            isBleOpenNow = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void onActionStart() {
        boolean isBleAvailable = BleStatusHelper.getInstance().isBleEnabled(getApplicationContext());
        if (isBleAvailable) {
            startLeScan();
        }
    }

    /**
     * Runs under the service lock shared with stopLeScan and the pool task; clears macList so
     * every device is reported again in the new scan, and builds a new callback each time.
     */
    private synchronized void startLeScan() {
        macList.clear();
        adapter = BleStatusHelper.getInstance().getBlueToothAdapter(getApplicationContext());
        if (adapter != null) {
            if (leScanCallback != null) {
                leScanCallback = null;
            }
            leScanCallback = new MyLeScanCallback();
            // The pool task starts the scan only if its callback is still current; if stopLeScan
            // nulled the field or another startLeScan replaced it in the meantime, starting would
            // leave a scan that stopLeScan, which stops only the current callback, could not end.
            final MyLeScanCallback callback = leScanCallback;
            final BluetoothAdapter scanAdapter = adapter;
            ThreadPool.add(new Runnable() {
                @Override
                public void run() {
                    synchronized (BleService.this) {
                        if (callback == leScanCallback) {
                            scanAdapter.startLeScan(callback);
                        }
                    }
                }
            });
        }
    }

    /**
     * Milliseconds, as passed to postDelayed: 10 s.
     */
    private static final int DELAY_SECONDS = 10000;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void autoStopLescan() {
        // Cancels the earlier timer, so each search request restarts the full 10 s window.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLeScan();
            }
        }, DELAY_SECONDS);
    }

    private synchronized void stopLeScan() {
        ILog.e("-------------stopLeScan--------------------:: 0");
        // Nulling the callback makes repeated calls no-ops and stops a pending pool start at its
        // identity check.
        if (adapter != null && leScanCallback != null) {
            adapter.stopLeScan(leScanCallback);
            leScanCallback = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_START.endsWith(action)) {
            isSearchOnly = false;
            isInDfuMode = false;
            // Stopping first unregisters the old callback before onActionStart replaces it;
            // ACTION_START arms no timer, so this scan runs until another action stops it.
            stopLeScan();
            onActionStart();
            ILog.e("-------------ACTION_START--------------------:: 0");
        } else if (START_NEW_CONNECT.equals(action)) {
            isSearchOnly = false;
            isInDfuMode = false;
            String mac = intent.getStringExtra("mac");
            BleNewHelper.getInstance().startNewConnect(getApplicationContext(), mac);
            autoStopLescan();
        } else if (ACTION_SEARCH_BLE.equals(action)) {
            isSearchOnly = true;
            isInDfuMode = false;
            stopLeScan();
            onActionStart();
            ILog.e("----------开始搜索蓝牙设备----------------");
            autoStopLescan();
        } else if (ACTION_DISCONNECT.equals(action)) {
            isSearchOnly = false;
            isInDfuMode = false;
            stopLeScan();
            BleNewHelper.getInstance().disConnect();
            ILog.e("----------断开蓝牙设备----------------");
        } else if (ACTION_DFU.equals(action)) {
            ILog.e("----------DFU----------------");
            isInDfuMode = true;
            isSearchOnly = false;
            stopLeScan();
            onActionStart();
        } else if (ACTION_RECONNECT.equals(action)) {
            isSearchOnly = false;
            isInDfuMode = false;
            stopLeScan();
            BleNewHelper.getInstance().disConnect();
            onActionStart();
        }
        // Asks Android to restart the service and redeliver the last intent if the process is
        // killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the polling loop after its current sleep; removing handler callbacks keeps a
        // pending auto-stop from firing on the destroyed service.
        isPolling = false;
        handler.removeCallbacksAndMessages(null);
        stopLeScan();
        BleNewHelper.getInstance().disConnect();
        BleNewHelper.getInstance().close();
        ILog.e("----BLE_Service_Destory-----");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; clients use the static start helpers.
        return null;
    }

    /**
     * Runs for each scan result; devices lacking an address or a name are skipped, and each MAC is
     * handled once per scan through macList.
     */
    class MyLeScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            String mac = device.getAddress();
            String name = device.getName();
            if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(name)) {
                if (!macList.contains(mac)) {
                    macList.add(mac);
                    if (isInDfuMode) {
                        // Example: a name holding both "LD" and "DFU" matches, its MAC is
                        // broadcast and the scan stops, so only the first match is reported.
                        boolean isDfuDevice = name.contains("LD") && (name.contains("DFU") || name.contains("dfu"));
                        if (isDfuDevice) {
                            BroadcastUtil.sendBroadcast("LD_AIMERfoundDfuDevice", mac);
                            stopLeScan();
                        }
                    } else {
                        boolean isvalideDevice = name.contains("LD");
                        if (isvalideDevice) {
                            // Outside DFU mode every name containing "LD" has its raw
                            // advertisement passed on; nothing stops the scan here.
                            BleScanRecordParser.getInstance().parseRecord(scanRecord);
                        }
                    }
                }
            }
        }
    }
}
