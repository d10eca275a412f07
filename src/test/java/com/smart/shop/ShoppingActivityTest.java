package com.smart.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.aimer.sport.R;
import com.gameruinon.alipay.AliPayEntrance;
import com.smart.AppTestBase;
import com.smart.util.PrefUtil;
import com.smart.util.ServerUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoppingActivityTest extends AppTestBase {

	/** The shop page's Alipay link reaches the Alipay stand-in, which answers not paid; the page says so. */
	@Test
	public void alipayLinkShowsUnpaid() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webview);

		// Robolectric's WebView loads nothing: the test fetches the page it was given and taps its first pay link
		String shopUrl = Shadows.shadowOf(webView).getLastLoadedUrl();
		String html;
		try (InputStream in = new URL(ServerUrl.of(shopUrl)).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("href=\"([^\"]*pay/alipay\\?data=[^\"]*)\"").matcher(html);
		assertTrue(link.find());
		assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
		ShadowLooper.idleMainLooper();

		assertTrue(AliPayEntrance.lastOrderInfo.contains("subject=\"运动腰包\"&body=\"运动腰包\"&total_fee=\"39.00\""));
		assertEquals(activity.getString(R.string.alipay_failed), ShadowToast.getTextOfLatestToast());
	}
}
