/*
 * Walks through the add-device flow. StartBindingActivity opens DevSearchActivity, a strap
 * advertises with its serial number and is tapped, and the binding reply decides what happens
 * next. A successful binding stores the strap and connects to it. A strap owned by another uid, a
 * reply that arrives after the screen has closed, and an unreachable server each end differently.
 */
package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSONObject;
import com.smart.AppTestBase;
import com.smart.ble.Strap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class DevSearchActivityTest extends AppTestBase {

	/**
	 * Each test instance gets a new Strap, so every case scans and binds the same MAC from
	 * scratch.
	 */
	private final Strap strap = new Strap("C0:11:22:33:44:77", "LD Smart 03");

	/** "Add a device": the strap kind, then start searching; the strap answers the scan and is tapped. */
	private DevSearchActivity tapFoundStrap() {
		// devType 1 selects the strap kind on the start screen.
		StartBindingActivity start = Robolectric.buildActivity(StartBindingActivity.class,
				new Intent().putExtra("devType", 1)).setup().get();
		start.findViewById(R.id.start_binding_textview).performClick();
		Intent search = shadowOf(start).getNextStartedActivity();
		DevSearchActivity activity = Robolectric.buildActivity(DevSearchActivity.class, search).setup().get();
		strap.advertise("SN0003");
		ListView list = (ListView) activity.findViewById(R.id.lsitview);
		// The single advertisement must give exactly one row.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		return activity;
	}

	@Test
	public void tappingAFoundStrapBindsItWithItsSerialNumberAndConnects() throws Exception {
		DevSearchActivity activity = tapFoundStrap();

		// The screen finishes only after the binding reply is handled, so its closing marks the
		// end of the flow.
		await(activity::isFinishing);
		assertEquals("SN0003", server.device.devices.get(strap.mac).getString("device_sn"));
		DevInfo stored = DevInfo.getDevInfo(strap.mac);
		assertEquals("SN0003", stored.getDevice_sn());
		assertEquals("LD Smart 03", stored.getAlias());
		// One GATT on the strap's device means the app connected right after binding.
		assertEquals(1, shadowOf(strap.device).getBluetoothGatts().size());
	}

	/**
	 * Registers the strap's MAC under uid 2002 on the server, so the binding request meets an
	 * existing owner.
	 */
	private void boundByAnotherUser() {
		JSONObject other = new JSONObject();
		other.put("uid", "2002");
		other.put("device_mac", strap.mac);
		server.device.devices.put(strap.mac, other);
	}

	@Test
	public void aStrapBoundByAnotherUserShowsItsDialogAndStaysUnbound() throws Exception {
		boundByAnotherUser();
		DevSearchActivity activity = tapFoundStrap();

		assertTrue(dialogText().contains("已被其他用户绑定"));
		assertEquals("2002", server.device.devices.get(strap.mac).getString("uid"));
		assertEquals(null, DevInfo.getDevInfo(strap.mac));
		assertFalse(activity.isFinishing());

		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void aBindingReplyAfterTheScreenClosedShowsNoDialog() throws Exception {
		boundByAnotherUser();
		// Back closes the screen before the reply arrives; waiting on the pool and idling the
		// looper then lets the late reply be handled.
		tapFoundStrap().onBackPressed();
		awaitPool();
		ShadowLooper.idleMainLooper();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void bindingWithoutNetworkShowsTheNetworkDialog() throws Exception {
		// Points the app's server at port 1 on the local host, where the binding request cannot
		// connect.
		System.setProperty("sport.server", "http://127.0.0.1:1");

		tapFoundStrap();

		assertTrue(dialogText().contains("有网络的情况下"));
		assertEquals(null, DevInfo.getDevInfo(strap.mac));
	}

	private static String dialogText() throws Exception {
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_content_textview)).getText().toString();
	}
}
