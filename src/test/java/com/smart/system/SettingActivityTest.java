/*
 * Follows logout from the main screen. The first menu item opens the profile tab, the tab title's
 * right button opens settings, and confirming logout there starts the start screen. It also resets
 * the stored uid and finishes both the settings and the main activity.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.main.MainActivity;
import com.smart.start.StartAppActivity;
import com.smart.user.EditUserInfoActivityTest;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SettingActivityTest extends AppTestBase {

	@Test
	public void logOutFromTheProfileTabsSettingsReturnsToTheStartScreen() throws Exception {
		EditUserInfoActivityTest.signIn(server);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		// Clicking grid item 0 switches to the profile tab; idling the main looper runs any work
		// posted by that switch before the view is looked up.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		// The profile tab is found under id 333, and its title shows the nickname 跑者 that signIn
		// gave the account.
		View profile = main.findViewById(333);
		assertTrue(profile.isShown());
		assertEquals("跑者", ((TextView) profile.findViewById(R.id.title_center_textview)).getText().toString());
		profile.findViewById(R.id.title_right_btn).performClick();
		// The next intent is built by hand because Robolectric only records the start.
		Intent next = shadowOf(main).getNextStartedActivity();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

		setting.findViewById(R.id.logout_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();

		assertEquals(StartAppActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Logout sets the uid to "0" rather than clearing it.
		assertEquals("0", PrefUtil.getUid());
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
	}
}
