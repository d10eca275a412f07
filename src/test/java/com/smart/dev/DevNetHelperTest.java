/*
 * Tests how DevNetHelper syncs a user's devices. A device is stored locally before each case.
 * getUserDevice then fetches the server's list, replaces the local list with it, and signals the
 * end with a broadcast that the helper below waits for.
 */
package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.AppTestBase;
import com.smart.application.IApplication;
import com.smart.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DevNetHelperTest extends AppTestBase {

	@Before
	public void logIn() {
		PrefUtil.instance().setPref("uid", "1001");
		DevInfo.save(Arrays.asList(new DevInfo("1001", 1, "SN-OLD", "AA:AA:AA:AA:AA:AA", "", "", "LD old", 1, 1, 0, 0, 0)));
	}

	/**
	 * Scans every broadcast sent so far for the completion action, since the fetch finishes
	 * asynchronously.
	 */
	private void getUserDevice() throws Exception {
		DevNetHelper.getInstance().getUserDevice();
		await(() -> {
			for (Intent intent : shadowOf(IApplication.getInstance()).getBroadcastIntents()) {
				if ("LD_AIMERgetDevCompleted".equals(intent.getAction())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void getUserDeviceReplacesTheStoredDevicesWithTheServersAndReportsCompletion() throws Exception {
		DevNetHelper.getInstance().startBinding("BB:BB:BB:BB:BB:BB", "SN-NEW", 1);
		// The binding must reach the server before the fetch, or the fetched list would not
		// contain the new device.
		await(() -> server.device.devices.containsKey("BB:BB:BB:BB:BB:BB"));

		getUserDevice();

		ArrayList<DevInfo> devices = DevInfo.getDevInfos();
		// The device saved before the test is gone, leaving only the server's one.
		assertEquals(1, devices.size());
		assertEquals("BB:BB:BB:BB:BB:BB", devices.get(0).getDevice_mac());
		assertEquals("SN-NEW", devices.get(0).getDevice_sn());
		assertEquals(1, devices.get(0).getType());
	}

	@Test
	public void getUserDeviceClearsTheStoredDevicesWhenTheServerHasNone() throws Exception {
		getUserDevice();

		assertTrue(DevInfo.getDevInfos().isEmpty());
	}
}
