/*
 * Drives the pairing flow from EnabledDeviceStep1 into EnabledDeviceStep2 with a simulated Strap
 * and checks the search view's states. The first test shows that a strap advertising during the
 * search keeps it from ending in 未发现设备. The second lets the search end empty, then connects the
 * strap through BleNewHelper. It sends one streaming packet whose heart rate the check view must
 * show before the user can go on.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.application.IApplication;
import com.smart.ble.BleNewHelper;
import com.smart.ble.Strap;
import com.smart.ble.UUIDs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EnabledDeviceStep2Test extends StartTestBase {

	/**
	 * One strap serves each test. Its mac is the address passed to startNewConnect.
	 */
	private final Strap strap = new Strap("C0:11:22:33:44:77", "LD Smart 03");// Bluetooth on, no device known

	/** Step 1, then step 2's start: the search begins. */
	private EnabledDeviceStep2 startSearch() throws Exception {
		EnabledDeviceStep1 step1 = Robolectric.buildActivity(EnabledDeviceStep1.class).setup().get();
		step1.findViewById(R.id.start_textview).performClick();
		// Step 2 is built from the intent step 1 started, so any extras step 1 sets are kept.
		EnabledDeviceStep2 step2 = Robolectric.buildActivity(EnabledDeviceStep2.class, nextIntent(step1)).setup().get();
		step2.findViewById(R.id.start_textview).performClick();
		return step2;
	}

	@Test
	public void aStrapSeenDuringTheSearchIsNoNotFound() throws Exception {
		EnabledDeviceStep2 step2 = startSearch();
		strap.advertise("SN0003");
		// The second test reaches 未发现设备 after this same Strap.idle(11). Here the earlier
		// advertisement keeps the text at 正在搜索... and the bottom layout gone.
		Strap.idle(11);
		View search = step2.findViewById(R.id.anim_view);
		assertEquals("正在搜索...", ((TextView) search.findViewById(R.id.center_circle_textview)).getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void searchFindsNoDeviceThenTheCheckShowsTheStrapsHeartRate() throws Exception {
		EnabledDeviceStep2 step2 = startSearch();

		View search = step2.findViewById(R.id.anim_view);
		TextView state = (TextView) search.findViewById(R.id.center_circle_textview);
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals("正在搜索...", state.getText().toString());
		Strap.idle(11);
		assertEquals("未发现设备", state.getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.bottom_layout).getVisibility());

		// The strap connects and streams: the check shows its heart rate and lets the user go on.
		BleNewHelper.getInstance().startNewConnect(IApplication.getInstance(), strap.mac);
		// Completes the connection started above, after which the check view reads 配对成功.
		strap.accept(5);
		View check = step2.findViewById(R.id.hr_check_view);
		assertEquals("配对成功", ((TextView) check.findViewById(R.id.hr_tip_textview)).getText().toString());
		// The second byte, 77, is the value the heart-rate text must show.
		strap.send(UUIDs.STEAMING_DATA_UUID, new byte[] { 0, 77, 1, 0 });
		assertEquals("77", ((TextView) check.findViewById(R.id.hr_textview)).getText().toString());
		View complete = check.findViewById(R.id.complete_textview);
		// Complete is enabled at this point and leads to InfoTipActivity.
		assertTrue(complete.isEnabled());
		complete.performClick();
		assertEquals(InfoTipActivity.class.getName(), nextScreen(step2));
	}
}
