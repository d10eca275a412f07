/*
 * Tests the heart-rate range page in three cases. In the first, switching to custom, picking a
 * maximum of 195 on the edit page and saving. In the second, the estimated maximum for a
 * high-body-fat profile. In the third, switching back to default, which saves quiet rate 70 and
 * the maximum HeartRateCalculateHelper.getMax computes.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HrRangeEditActivityTest extends AppTestBase {

	@Test
	public void aCustomMaximumHeartRateIsSavedOnTheServerAndInUserInfo() throws Exception {
		JSONObject account = EditUserInfoActivityTest.signIn(server);
		HrRangeEditActivity page = Robolectric.buildActivity(HrRangeEditActivity.class).setup().get();

		page.findViewById(R.id.hr_set_btn).performClick();
		// Leaving the default setting asks for confirmation, and the left button accepts; the
		// switch back in the last test needs no dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		ShadowLooper.idleMainLooper();
		page.findViewById(R.id.max_hr_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		EditHrActivity edit = Robolectric.buildActivity(EditHrActivity.class, started.intent).setup().get();
		((WheelView) edit.findViewById(R.id.wheelview)).setCurrentItem(195 - 120);
		ShadowLooper.idleMainLooper();
		assertEquals("195 次/分钟", ((TextView) edit.findViewById(R.id.result_textview)).getText().toString());
		edit.findViewById(R.id.title_right_btn).performClick();
		// The result is handed back by hand, as Robolectric does not deliver it.
		shadowOf(page).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("195 次/分钟", ((TextView) page.findViewById(R.id.max_hr_textview)).getText().toString());
		page.findViewById(R.id.title_right_btn).performClick();

		await(() -> page.isFinishing());
		assertEquals(1, account.getIntValue("is_custom_hr"));
		assertEquals(195, account.getIntValue("max_hr"));
		// Only the maximum was edited, yet the quiet rate 70 is saved with it.
		assertEquals(70, account.getIntValue("quiet_hr"));
		assertEquals(195, UserInfo.getUserInfo().getMax_hr());
		assertEquals(1, UserInfo.getUserInfo().getIs_custom_hr());
	}

	@Test
	public void aHighBodyFatGivesTheLowerEstimatedMaximum() {
		// 100 kg at 160 cm and the default age 25: body fat about 47 %, so 200 - 0.5 * 25
		UserInfo.updateUserInfo("{\"info\":{\"uid\":\"1001\",\"height\":160,\"weight\":100}}");
		HrRangeEditActivity page = Robolectric.buildActivity(HrRangeEditActivity.class).setup().get();
		// 200 − 12.5 = 187.5 shows as 187, so the fraction is dropped.
		assertEquals("187 次/分钟", ((TextView) page.findViewById(R.id.max_hr_textview)).getText().toString());
	}

	@Test
	public void switchingBackToDefaultSavesTheDefaultRates() throws Exception {
		JSONObject account = EditUserInfoActivityTest.signIn(server);
		// Starting from a saved custom state of quiet 60 and max 195 gives the switch back
		// something to reset.
		UserInfo.update(new String[] { "is_custom_hr", "quiet_hr", "max_hr" }, new Object[] { 1, 60, 195 });
		HrRangeEditActivity page = Robolectric.buildActivity(HrRangeEditActivity.class).setup().get();
		page.findViewById(R.id.hr_set_btn).performClick();
		ShadowLooper.idleMainLooper();
		page.findViewById(R.id.title_right_btn).performClick();

		await(() -> page.isFinishing());
		assertEquals(0, account.getIntValue("is_custom_hr"));
		assertEquals(70, account.getIntValue("quiet_hr"));
		// The default maximum must equal what the helper computes for the signed-in profile.
		assertEquals(HeartRateCalculateHelper.getMax(UserInfo.getUserInfo()), account.getIntValue("max_hr"));
	}
}
