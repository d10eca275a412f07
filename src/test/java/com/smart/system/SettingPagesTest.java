/*
 * Checks the settings screen's version row, the update offer when the server reports a newer
 * version, and the FAQ and about dialogs. BasicData is initialised before each settings screen is
 * built, so the version and channel these pages show are already set. The update check and the FAQ
 * page both use values held on the server.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.data.BasicData;
import com.smart.start.WebDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen's version line, update check, FAQ page and about page. */
public class SettingPagesTest extends AppTestBase {

	/**
	 * A fresh settings screen built before each test.
	 */
	private SettingActivity setting;

	@Before
	public void openSettings() {
		BasicData.initBasic(RuntimeEnvironment.getApplication()); // as the launch does: channel "official", version "1.0"
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewerVersionOnTheServerOffersItsDownload() throws Exception {
		assertEquals("当前版本 1.0", ((TextView) setting.findViewById(R.id.app_version_textview)).getText().toString());
		// A higher latest version with its notes on the server makes the check offer an update;
		// the dialog text is 发现新版本, the version, a newline and the notes.
		server.system.latestVersion = "1.2";
		server.system.versionContent = "更稳的连接";
		setting.findViewById(R.id.app_version_layout).performClick();
		// The dialog appears only once the server has answered, so the test waits for it.
		await(() -> ShadowDialog.getLatestDialog() != null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.2\n更稳的连接", text(dialog, R.id.dialog_content_textview));
		// The left button accepts the update and must open the server's download URL with
		// ACTION_VIEW.
		dialog.findViewById(R.id.dialog_left_btn).performClick();
		Intent download = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.system.downloadUrl, download.getDataString());
	}

	@Test
	public void faqShowsTheServersPageAndAboutTheVersion() {
		setting.findViewById(R.id.common_question_layout).performClick();
		Dialog faq = ShadowDialog.getLatestDialog();
		assertEquals(WebDialog.class, faq.getClass());
		assertEquals("常见问题", text(faq, R.id.title_center_textview));
		// The FAQ URL is the server base from the sport.server system property plus the FAQ path,
		// with appId taken from the channel "official" and platform=2.
		assertEquals(System.getProperty("sport.server") + "/index.php/system/faq/faqList?appId=official&platform=2",
				shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

		setting.findViewById(R.id.about_us_layout).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(AboutUsDialog.class, about.getClass());
		// The about dialog shows the app name 爱跑 followed by the version 1.0 set in openSettings.
		assertEquals("爱跑 1.0", text(about, R.id.version_textview));
	}
}
