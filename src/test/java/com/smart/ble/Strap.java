package com.smart.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.smart.application.IApplication;
import com.smart.dev.DevInfo;
import com.smart.server.StubServer;
import com.smart.util.PrefUtil;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

/** The strap as Robolectric's Bluetooth shadows play it: its GATT services, scan record, notifications. */
public class Strap {

	public static final String UID = "1001";
	public final String mac;
	public final String name;
	public final BluetoothDevice device;
	/** Its battery level and firmware version ("0101" as the strap reports it), read by the app. */
	public int battery = 80;
	public String firmware = "0101";

	/** Bluetooth on, a logged-in user, and a strap in range. */
	public Strap(String mac, String name) {
		PrefUtil.instance().setPref("uid", UID);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		this.mac = mac;
		this.name = name;
		device = adapter.getRemoteDevice(mac);
		ShadowBluetoothDevice shadow = shadowOf(device);
		shadow.setName(name);
		shadow.setGattConnectionInterceptor(gatt -> {
			BluetoothGattService data = service(UUIDs.DATA_UUID, UUIDs.STEAMING_DATA_UUID, UUIDs.MESSAGE_UUID,
					UUIDs.MESSAGE_RESPONSE_UUID, UUIDs.BURST_DATA_UUID);
			BluetoothGattService battery = service(UUIDs.BATTERY_SERVICE_UUID, UUIDs.Battery_LEVEL_UUID);
			battery.getCharacteristic(UUIDs.Battery_LEVEL_UUID).setValue(new byte[] { (byte) this.battery });
			BluetoothGattService info = service(UUIDs.SYSTEM_INFO_SERVICE_UUID, UUIDs.FIRMWARE_VERSION_CHARACTER_UUID);
			info.getCharacteristic(UUIDs.FIRMWARE_VERSION_CHARACTER_UUID).setValue(firmware.getBytes(StandardCharsets.US_ASCII));
			for (BluetoothGattService service : Arrays.asList(data, battery, info)) {
				shadowOf(gatt).addDiscoverableService(service);
			}
			shadowOf(gatt).setGattCallback(new Later(shadowOf(gatt).getGattCallback()));
		});
	}

	/**
	 * A phone calls the app's GATT callback later, from its Bluetooth thread; the shadow calls it at once,
	 * inside the request. The app counts on the phone's order (BleNewHelper clears its handler's messages
	 * after discoverServices returns), so each callback is posted to the main looper.
	 */
	private static class Later extends BluetoothGattCallback {
		private final BluetoothGattCallback app;
		private final Handler handler = new Handler(Looper.getMainLooper());

		Later(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			handler.post(() -> app.onConnectionStateChange(gatt, status, newState));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			handler.post(() -> app.onServicesDiscovered(gatt, status));
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			handler.post(() -> app.onCharacteristicRead(gatt, c, status));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			handler.post(() -> app.onCharacteristicWrite(gatt, c, status));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
			handler.post(() -> app.onCharacteristicChanged(gatt, c));
		}
	}

	private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
		BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (UUID id : characteristics) {
			BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(id,
					BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
			characteristic.addDescriptor(new BluetoothGattDescriptor(UUIDs.NOTIFY_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(characteristic);
		}
		return service;
	}

	/** Bound to the user in the database and on the server, as binding leaves it. */
	public Strap bound(StubServer server, String sn) {
		DevInfo info = new DevInfo(UID, 1, sn, mac, "", "", name, 1, 1, 0, 0, 0);
		DevInfo.save(Arrays.asList(info));
		JSONObject json = (JSONObject) JSON.toJSON(info);
		json.remove("state");
		server.device.devices.put(mac, json);
		return this;
	}

	/** The app's connection to the strap (its latest GATT client). */
	public BluetoothGatt gatt() {
		return shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
	}

	/** The strap accepts the app's connection; the app then sets up its subscriptions and reads for `seconds`. */
	public void accept(int seconds) {
		shadowOf(gatt()).notifyConnection(mac);
		idle(seconds);
	}

	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** A notification from the strap on one of its characteristics. */
	public void send(UUID characteristic, byte[] value) {
		BluetoothGatt gatt = gatt();
		BluetoothGattCharacteristic c = gatt.getService(UUIDs.DATA_UUID).getCharacteristic(characteristic);
		c.setValue(value);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Its advertisement: flags, the name, and manufacturer data (company id, then the serial number). */
	public byte[] scanRecord(String sn) {
		byte[] n = name.getBytes(StandardCharsets.US_ASCII);
		byte[] s = sn.getBytes(StandardCharsets.US_ASCII);
		byte[] record = new byte[3 + 2 + n.length + 4 + s.length + 2];
		int i = 0;
		record[i++] = 2; record[i++] = 0x01; record[i++] = 0x06;
		record[i++] = (byte) (n.length + 1); record[i++] = 0x09;
		System.arraycopy(n, 0, record, i, n.length);
		i += n.length;
		record[i++] = (byte) (s.length + 3); record[i++] = (byte) 0xFF; record[i++] = 0x59; record[i++] = 0x00;
		System.arraycopy(s, 0, record, i, s.length);
		return record;
	}

	/** The strap appears in every scan the app runs. */
	public void advertise(String sn) {
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			callback.onLeScan(device, -60, scanRecord(sn));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last broadcast the app sent with this action, or null (read by index: services still send on other threads). */
	public static Intent broadcast(String action) {
		java.util.List<Intent> intents = shadowOf(IApplication.getInstance()).getBroadcastIntents();
		for (int i = intents.size() - 1; i >= 0; i--) {
			Intent intent = intents.get(i);
			if (intent != null && action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}
}
