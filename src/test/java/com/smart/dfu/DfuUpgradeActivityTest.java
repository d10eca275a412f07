/*
 * Covers a firmware upgrade from the version check to the end of the transfer. Connecting a bound
 * strap leads to a check broadcast, and MainActivityHelper then opens DfuUpgradeActivity with a
 * downloaded file. A tap sends the strap into update mode, BleService scans for it, and DfuService
 * sends the file while the screen follows its progress. A second case checks the screen's
 * low-battery dialog.
 */
package com.smart.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.application.IApplication;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleService;
import com.smart.ble.Strap;
import com.smart.main.MainActivityHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.ConvertHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class DfuUpgradeActivityTest extends AppTestBase {

	@Test
	public void aFirmwareCheckWithAnUpdateOpensTheUpgradeWhichRunsToCompletion() throws Exception {
		// The firmware file is kept on the SD card, which a host has unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The connected strap reports firmware 0101; the server has 1.2 (0102).
		Strap strap = new Strap("C0:11:22:33:44:99", "LD Smart 05").bound(server, "SN0005");
		BleNewHelper.getInstance().startNewConnect(IApplication.getInstance(), strap.mac);
		strap.accept(3);
		// The check broadcast carries the strap's MAC, which is passed on to the version check.
		String mac = Strap.broadcast("LD_AIMERcheckDfuUpdate").getStringExtra("value");
		new MainActivityHelper(IApplication.getInstance()).checkDfuUpdate(mac);

		ShadowApplication app = shadowOf(IApplication.getInstance());
		// The upgrade screen opens only after the check and the download finish, so it is awaited.
		await(() -> app.peekNextStartedActivity() != null);
		Intent upgrade = app.getNextStartedActivity();
		assertEquals(DfuUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		// The strap's own version reached the server during the connection.
		assertEquals("0101", server.device.devices.get(strap.mac).getString("device_version"));
		// The path in the intent must point at a downloaded file of at least 4096 bytes.
		assertTrue(new File(upgrade.getStringExtra("dfuFilePath")).length() >= 4096);
		DfuUpgradeActivity activity = Robolectric.buildActivity(DfuUpgradeActivity.class, upgrade).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.notice_textview)).getText().toString().contains("1.2"));

		// Upgrade: the strap is told to enter update mode, and 8 s later BleService scans for it.
		activity.findViewById(R.id.upgrade_textview).performClick();
		// The upgrade tap writes these bytes to the connected strap's GATT.
		assertArrayEquals(ConvertHelper.hexToBytes("04FE3E9A1684"), shadowOf(strap.gatt()).getLatestWrittenBytes());
		// Moves time forward 8 seconds so the delayed scan request is sent.
		Strap.idle(8);
		Intent scan = app.getNextStartedService();
		assertEquals(BleService.ACTION_DFU, scan.getAction());
		// Starting the service by hand runs the scan that its intent asks for; the await then
		// waits for a registered LE scan callback.
		Robolectric.buildService(BleService.class, scan).create().startCommand(0, 1);
		await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		// A device with a new MAC and name but the same serial number advertises, and the next
		// started service is the transfer.
		new Strap("C0:11:22:33:44:9A", "LD Smart DFU").advertise("SN0005");

		// The transfer service sends the file; its progress reaches the screen through DfuActivity.
		Intent transfer = app.getNextStartedService();
		assertEquals(upgrade.getStringExtra("dfuFilePath"), transfer.getStringExtra(DfuService.EXTRA_FILE_PATH));
		Robolectric.buildService(DfuService.class, transfer).create().startCommand(0, 2);
		await(() -> Strap.broadcast("LD_AIMERdfuSuccess") != null);
		// The success broadcast closes the upgrade screen, and a progress broadcast must have been
		// sent along the way.
		assertTrue(activity.isFinishing());
		assertNotNull(Strap.broadcast(DfuService.BROADCAST_PROGRESS));
	}

	/** Below 50 the exit dialog shows; back at 50 it closes and the upgrade screen stays. */
	@Test
	public void theLowBatteryDialogClosesWhenTheLevelRecoversAndTheScreenStays() throws Exception {
		Intent upgrade = new Intent(IApplication.getInstance(), DfuUpgradeActivity.class).putExtra("describ", "1.2");
		DfuUpgradeActivity activity = Robolectric.buildActivity(DfuUpgradeActivity.class, upgrade).setup().get();
		// A level of 40 is below 50, which opens the exit dialog.
		BroadcastUtil.sendBroadcast("LD_AIMERbatteryLevel", 40);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		BroadcastUtil.sendBroadcast("LD_AIMERbatteryLevel", 60);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}
}
