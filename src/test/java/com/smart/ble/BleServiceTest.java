package com.smart.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.smart.AppTestBase;
import com.smart.application.IApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.stream.Collectors;

public class BleServiceTest extends AppTestBase {

	@Test
	@SuppressWarnings("deprecation")
	public void switchingBluetoothOffAndOnBroadcastsEachChangeAndScansAgain() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		ServiceController<BleService> service = Robolectric.buildService(BleService.class).create();
		// The service's watch polls every 2 s for as long as it lives: here on a thread the test stops.
		Thread watch = new Thread(bleWatch);
		watch.start();
		try {
			adapter.disable();
			await(() -> Strap.broadcast("LD_AIMERbleClosed") != null);
			adapter.enable();
			await(() -> Strap.broadcast("LD_AIMERbleOpened") != null);
		} finally {
			watch.stop(); // it catches every Exception, interrupts too
			watch.join();
		}
		// Each change once, not at every poll.
		assertEquals(Arrays.asList("LD_AIMERbleClosed", "LD_AIMERbleOpened"), shadowOf(IApplication.getInstance())
				.getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList()));

		// Bluetooth back on restarts the service, which scans again.
		Intent start = shadowOf(IApplication.getInstance()).getNextStartedService();
		assertEquals(BleService.ACTION_START, start.getAction());
		service.withIntent(start).startCommand(0, 1);
		awaitPool();
		assertNotNull(shadowOf(adapter).getSingleLeScanCallback());
	}
}
