/*
 * Checks that unbinding a strap from its device info page, once the dialog is confirmed, removes
 * it from the server's devices and from local DevInfo, finishes the page and broadcasts an empty
 * unbound-device value.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.ble.Strap;
import com.smart.dev.DevInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DeviceInfoActivityTest extends AppTestBase {

	@Test
	public void unbindingRemovesTheStrapFromTheServerAndTheDatabase() throws Exception {
		// The strap is registered on the server with serial SN0004, which the page must show for
		// the mac passed in the intent.
		Strap strap = new Strap("C0:11:22:33:44:88", "LD Smart 04").bound(server, "SN0004");
		DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class,
				new Intent().putExtra("mac", strap.mac)).setup().get();
		assertEquals("SN0004", ((TextView) activity.findViewById(R.id.sn_textview)).getText().toString());

		activity.findViewById(R.id.unbind_textview).performClick();
		// The left button of the confirmation dialog goes ahead with the unbind.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();

		await(() -> DevInfo.getDevInfo(strap.mac) == null);
		assertFalse(server.device.devices.containsKey(strap.mac));
		Strap.idle(1);
		assertTrue(activity.isFinishing());
		assertEquals("", Strap.broadcast("LD_AIMERunboundBleDevice").getStringExtra("value"));
	}
}
