/*
 * Drives DevListActivity for a strap already bound on the test server. The list loads the server's
 * device, a tap connects it, and data the strap then streams is rebroadcast. A second case
 * recreates the screen before Bluetooth comes on.
 */
package com.smart.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.ble.Strap;
import com.smart.ble.UUIDs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DevListActivityTest extends AppTestBase {

	@Test
	public void tappingABoundStrapConnectsItAndItsStreamBroadcastsHeartRateAndSteps() throws Exception {
		Strap strap = new Strap("C0:11:22:33:44:55", "LD Smart 01").bound(server, "SN0001");
		DevListActivity activity = Robolectric.buildActivity(DevListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// The list fills only after the device request reaches the server, so both conditions are
		// awaited before the tap.
		await(() -> server.requests.size() > 0 && list.getAdapter().getCount() == 1);

		list.performItemClick(null, 0, 0);
		strap.accept(5);

		// State 2, together with the visible connected label below, marks the strap as connected.
		assertEquals(Integer.valueOf(2), DevInfo.getStateMap().get(strap.mac));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.connected_textview).getVisibility());
		strap.send(UUIDs.STEAMING_DATA_UUID, new byte[] { 0, 80, 5, 0 });
		// The assertion expects the two middle bytes, 80 and 5, as the broadcast values.
		assertArrayEquals(new int[] { 80, 5 }, Strap.broadcast("LD_AIMERbleDataReceived").getIntArrayExtra("value"));
	}

	/** Bluetooth is turned on from the system screen while the list was recreated (e.g. rotated): nothing to connect, no crash. */
	@Test
	public void bluetoothTurnedOnAfterTheListWasRecreatedConnectsNothing() throws Exception {
		Strap strap = new Strap("C0:11:22:33:44:56", "LD Smart 02").bound(server, "SN0002");
		DevListActivity activity = Robolectric.buildActivity(DevListActivity.class).setup().recreate().get();

		activity.onActivityResult(12048, Activity.RESULT_OK, null);
		// No GATT on the strap's device means no connection was attempted after the recreation.
		assertTrue(shadowOf(strap.device).getBluetoothGatts().isEmpty());
	}
}
