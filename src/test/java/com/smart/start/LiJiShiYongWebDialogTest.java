/*
 * Sets the server's recommendBuyUrl and runs LaunchActivity long enough for the app to fetch its
 * configuration. It then taps EnabledDeviceStep1's lijishiyong entry and checks that the dialog's
 * WebView loaded that configured address.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.aimer.sport.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LiJiShiYongWebDialogTest extends StartTestBase {

	@Test
	public void theBuyPageLoadsTheAddressTheServerConfigured() throws Exception {
		server.system.config.put("recommendBuyUrl", "http://www.vendor.example/buy-strap.html");
		Robolectric.buildActivity(LaunchActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);// the app starts and fetches its configuration
		// Waits for the pooled background work, so the fetched configuration is in place before
		// the dialog is opened.
		awaitPool();
		EnabledDeviceStep1 step1 = Robolectric.buildActivity(EnabledDeviceStep1.class).setup().get();
		step1.findViewById(R.id.lijishiyong_layout).performClick();

		WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		assertEquals("http://www.vendor.example/buy-strap.html", shadowOf(web).getLastLoadedUrl());
	}
}
