package com.smart.newsportdata_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.smart.AppTestBase;
import com.smart.ble.GattCharacteristicHelper;
import com.smart.ble.UUIDs;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.SportInfo;
import com.smart.util.PrefUtil;

import org.junit.Test;

import java.util.List;

/** An offline record read from the strap's burst characteristic becomes a stored, uploaded workout. */
public class OfflineRecordTest extends AppTestBase {

	@Test
	public void offlineRecordOf200SamplesBecomesAWorkout() throws Exception {
		PrefUtil.instance().setPref("uid", "1001");
		// Header: serial 12345678, battery flag, 3600 s since power-up; one record 100 s after power-up with
		// 200 samples {hr, steps << 4}, heart rate 140 and 150 in turn, 3 steps each; FF ends the data.
		StringBuilder hex = new StringBuilder("123456780001000000000E10" + "F10000" + "00000064" + "00");
		for (int i = 0; i < 200; i++) {
			hex.append(i % 2 == 0 ? "8C30" : "9630");
		}
		hex.append("FF");
		// Notifications of up to 20 bytes: a sequence byte, then 19 bytes of the data.
		for (int i = 0; i < hex.length(); i += 38) {
			BluetoothGattCharacteristic packet = new BluetoothGattCharacteristic(UUIDs.BURST_DATA_UUID,
					BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
			packet.setValue(bytes("00" + hex.substring(i, Math.min(hex.length(), i + 38))));
			GattCharacteristicHelper.getInstance().onCharacteristicChanged(null, packet);
		}

		await(() -> server.sport.sports.containsKey("1001"));
		List<SportInfo> sports = SportInfo.getSportInfos();
		assertEquals(1, sports.size());
		SportInfo sport = sports.get(0);
		assertEquals(3, sport.getSport_mode());
		assertEquals(200, sport.getDuration());
		assertEquals(600, sport.getStep());
		assertEquals(145, sport.getAvg_hr());
		assertTrue(sport.getDistance() > 400);
		assertEquals(200, HrInfo.getHrInfos(sport.getSport_id()).size());
		assertEquals(200, server.sport.sports.get("1001").get(sport.getSport_id()).getJSONArray("hr").size());
	}

	private static byte[] bytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
