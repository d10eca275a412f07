/*
 * Drives the app's Bluetooth helper against the simulated Strap and the test server. Each test
 * connects a strap with a chosen battery level, lets the main looper run, and checks what the app
 * broadcasts, stores, uploads or shows. The checks cover the battery read, offline burst records
 * turned into uploaded sports, reconnecting after a drop, and the heart-rate dialog.
 */
package com.smart.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.application.IApplication;
import com.smart.msgcenter.Msg;
import com.smart.msgcenter.MsgDbHelper;
import com.smart.util.ConvertHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class StrapReadTest extends AppTestBase {

	/**
	 * The battery is set before connecting because the strap's GATT interceptor reads it only when
	 * the connection is made.
	 */
	private Strap connect(int battery) {
		Strap strap = new Strap("C0:11:22:33:44:66", "LD Smart 02");
		strap.battery = battery;
		BleNewHelper.getInstance().startNewConnect(IApplication.getInstance(), strap.mac);
		// Five seconds of main-looper time let the app finish its subscriptions and reads,
		// including the battery read.
		strap.accept(5);
		return strap;
	}

	@Test
	public void aBatteryReadBroadcastsTheLevelAndALevelUnder50SavesTheLowBatteryMessage() {
		// 45 is under 50, so one low-battery message is expected along with the broadcast.
		connect(45);

		assertEquals(45, Strap.broadcast("LD_AIMERbatteryLevel").getIntExtra("value", 0));
		List<Msg> msgs = MsgDbHelper.getAllMsgs();
		assertEquals(1, msgs.size());
		assertEquals("bleBatteryLow", msgs.get(0).getSystype());
		assertTrue(msgs.get(0).getContent().contains("LD Smart 02"));
	}

	@Test
	public void anOfflineBurstWithOneRecordBecomesAnOfflineSportOnTheServer() throws Exception {
		Strap strap = connect(80);
		// The app subscribed to the burst characteristic and asked for the stored records.
		assertArrayEquals(ConvertHelper.hexToBytes("0403A27469FE"), shadowOf(strap.gatt()).getLatestWrittenBytes());

		// Header (serial, battery flag, 3600 s since power-up), then one record at offset 0: 180 s of hr 90, 3 steps.
		StringBuilder data = new StringBuilder("12345678" + "00010000" + "00000E10" + "F10000" + "00000000" + "00");
		// 180 samples of two bytes each; 180 samples of 3 steps give the 540 steps checked below.
		for (int i = 0; i < 180; i++) {
			data.append("5A30");
		}
		data.append("FF");
		// Header 40 hex characters + 720 sample characters + "FF" = 762; chunks of 38 characters
		// (19 bytes) each get one leading byte, giving 20 full 20-byte notifications and a last
		// one holding only FF.
		for (int i = 0; i < data.length(); i += 38) {
			strap.send(UUIDs.BURST_DATA_UUID, ConvertHelper.hexToBytes("00" + data.substring(i, Math.min(data.length(), i + 38))));
		}

		// Both waits are needed: the sync broadcast and the upload to the server happen on
		// different threads.
		await(() -> Strap.broadcast("LD_AIMERofflineDataIsSynFinished") != null);
		await(() -> server.sport.sports.containsKey(Strap.UID));
		Map<Long, com.alibaba.fastjson.JSONObject> sports = server.sport.sports.get(Strap.UID);
		assertEquals(1, sports.size());
		com.alibaba.fastjson.JSONObject sport = sports.values().iterator().next().getJSONObject("sport");
		assertEquals(3, sport.getIntValue("sport_mode"));
		assertEquals(540, sport.getIntValue("step"));
	}

	@Test
	public void anFFAcrossTwoBytesIsNoEndMarkerAndTheRecordIsKept() throws Exception {
		Strap strap = connect(80);
		// As above, but each sample is hr 95 (5F) with 15 steps (F0): "5FF0" holds an FF across two bytes.
		StringBuilder data = new StringBuilder("12345678" + "00010000" + "00000E10" + "F10000" + "00000000" + "00");
		for (int i = 0; i < 180; i++) {
			// The hex text "5FF0" holds "FF" at an odd character offset, across two bytes, so no
			// byte here equals 0xFF and only the final FF ends the data.
			data.append("5FF0");
		}
		data.append("FF");
		for (int i = 0; i < data.length(); i += 38) {
			strap.send(UUIDs.BURST_DATA_UUID, ConvertHelper.hexToBytes("00" + data.substring(i, Math.min(data.length(), i + 38))));
		}

		await(() -> server.sport.sports.containsKey(Strap.UID));
		assertEquals(1, server.sport.sports.get(Strap.UID).size());
	}

	@Test
	public void anUnexpectedDropReconnectsAfterFiveSecondsAndADisconnectByHandDoesNot() {
		Strap strap = connect(80);
		// The drop is not requested by the app, so after 6 s (more than the 5 s delay) a second
		// GATT client should exist.
		shadowOf(strap.gatt()).notifyDisconnection(strap.mac);
		Strap.idle(6);
		assertEquals(2, shadowOf(strap.device).getBluetoothGatts().size());

		strap.accept(1);
		BleNewHelper.getInstance().disConnect();
		// After a disconnect by hand, 30 s pass with no new client, so the count stays at 2.
		Strap.idle(30);
		assertEquals(2, shadowOf(strap.device).getBluetoothGatts().size());
	}

	@Test
	public void theHeartRateCheckDialogShowsTheLiveHeartRateAndBattery() {
		Strap strap = connect(80);
		HrCheckExceptionDialog dialog = new HrCheckExceptionDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.show();
		// 77 is the heart rate the dialog is expected to show.
		strap.send(UUIDs.STEAMING_DATA_UUID, new byte[] { 0, 77, 1, 0 });
		Strap.idle(5);

		assertEquals("77", ((TextView) dialog.findViewById(R.id.hr_textview)).getText().toString());
		// 80% comes from the battery level passed to connect.
		assertEquals("设备电量80%", ((TextView) dialog.findViewById(R.id.battery_level_textview)).getText().toString());
	}
}
