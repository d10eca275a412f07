/*
 * Checks LaunchActivity's routing after its one-second delay. With no stored state it opens
 * StartAppActivity, and with loginType 2 it opens ReStartAppActivity. With a stored uid, phone and
 * password it opens MainActivity while the app logs in again and keeps the server's new token.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.smart.main.MainActivity;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LaunchActivityTest extends StartTestBase {

	/** Starts the launch screen and returns the screen it opens 1 s later (none before). */
	private String route() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Nothing has started after 900 ms, and the next 100 ms crosses the 1 s mark, so moving
		// the delay either way fails the test.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(launch).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartOpensStartScreen() {
		assertEquals(StartAppActivity.class.getName(), route());
	}

	@Test
	public void lastThirdPartyLoginOpensRestartScreen() {
		PrefUtil.instance().setIntPref("loginType", 2);
		assertEquals(ReStartAppActivity.class.getName(), route());
	}

	@Test
	public void storedLoginOpensMainAndLogsInAgain() throws Exception {
		addAccount();
		PrefUtil.instance().setPref("uid", "1001");
		PrefUtil.instance().setPref("tel", TEL);
		PrefUtil.instance().setPref("pwd", "secret1");
		assertEquals(MainActivity.class.getName(), route());
		// The token the server issued must equal the one saved locally, which shows the login ran
		// again and was stored.
		await(() -> server.user.tokens.containsKey("1001") && server.user.tokens.get("1001").equals(PrefUtil.getToken()));
	}
}
