/*
 * Runs the app's start-up path under Robolectric. It seeds a logged-in uid, a strap saved in state
 * 2 and a config value on the test server, then opens LaunchActivity and moves the main looper one
 * second forward. It then checks each effect of the initialisation in turn.
 */
package com.smart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.tts.client.SpeechSynthesizer;
import com.smart.AppTestBase;
import com.smart.dev.DevInfo;
import com.smart.exception.AppException;
import com.smart.start.LaunchActivity;
import com.smart.statistics.APPService;
import com.smart.util.PrefUtil;
import com.smart.voice.BaiduVoice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class AppInitTest extends AppTestBase {

	/** One second after the launch screen opens, AppInit.init resets the strap states, stores the basic data, starts APPService, saves the server's config and readies the voice. */
	@Test
	public void launchInitialisesTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This is checked before any activity is built, so the AppException handler is already the
		// default once the application exists.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
		PrefUtil.instance().setPref("uid", "0");
		DevInfo.update("AA:BB:CC:DD:EE:FF", new String[] { "state" }, new Object[] { 2 }); // connected when the app was killed
		server.system.config.put("recommendBuyUrl", "http://www.vendor.example/strap.html");

		Robolectric.buildActivity(LaunchActivity.class).setup();
		// The initialisation runs one second after launch, so without this idle none of the checks
		// below would see its effects.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

		// The map must hold only this MAC, with its state 2 turned back to 0.
		assertEquals(Collections.singletonMap("AA:BB:CC:DD:EE:FF", 0), DevInfo.getStateMap());
		assertEquals("official", PrefUtil.getChannelId());
		assertEquals("1.0", PrefUtil.getVersionName());
		assertEquals(APPService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The config comes back through a server call, so the new value is awaited rather than
		// asserted at once.
		await(() -> SysConfig.getSysConfig().getRecommendBuyUrl().equals("http://www.vendor.example/strap.html"));
		// Speaking right after start-up must reach the synthesizer, whose list of spoken texts
		// must then hold exactly this one entry.
		BaiduVoice.getInstance().speak(true, "开始运动");
		assertEquals(Collections.singletonList("开始运动"), SpeechSynthesizer.getInstance().getSpokenTexts());
	}
}
