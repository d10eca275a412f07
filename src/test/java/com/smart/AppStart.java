package com.smart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (README): the app as its host starts it. The backend stand-in runs and sport.server points at it,
 * the launcher activity named in the manifest is built with the manifest's Application, its looper runs, and
 * each screen it reaches is printed with its visible texts. With -Dstart.uid=N a stored login is there first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		if (System.getProperty("start.uid") != null) {
			com.smart.util.PrefUtil.instance().setPref("uid", System.getProperty("start.uid"));
		}
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screens = 0; next != null && screens < 4; screens++) {
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			StringBuilder texts = new StringBuilder();
			collectTexts(screen.getWindow().getDecorView(), texts);
			System.out.println("[screen] " + screen.getClass().getName() + texts);
			next = Shadows.shadowOf(app).getNextStartedActivity();
		}
		server.stop();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
