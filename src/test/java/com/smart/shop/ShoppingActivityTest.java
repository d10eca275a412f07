package com.smart.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.aimer.sport.R;
import com.aimer.sport.wxapi.WXPayEntryActivity;
import com.gameruinon.alipay.AliPayEntrance;
import com.smart.AppTestBase;
import com.smart.util.PrefUtil;
import com.smart.util.ServerUrl;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

	private ShoppingActivity shop;
	private WebView webView;
	private String shopUrl;

	/** Opens the shop from the profile tab's points and taps the page's first link to pay/{pay}?data=. */
	private void payFromShop(String pay) throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		shop = Robolectric.buildActivity(ShoppingActivity.class, tapOnProfileTab(R.id.integral_layout)).setup().get();
		webView = (WebView) shop.findViewById(R.id.webview);

		// Robolectric's WebView loads nothing: the test fetches the page it was given and taps the link
		shopUrl = Shadows.shadowOf(webView).getLastLoadedUrl();
		assertTrue(shopUrl.startsWith("https://"));
		String html;
		try (InputStream in = new URL(ServerUrl.of(shopUrl)).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("href=\"([^\"]*pay/" + pay + "\\?data=[^\"]*)\"").matcher(html);
		assertTrue(link.find());
		assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
		ShadowLooper.idleMainLooper();
	}

	/** The shop page's Alipay link reaches the Alipay stand-in, which answers not paid; the page says so. */
	@Test
	public void alipayLinkShowsUnpaid() throws Exception {
		payFromShop("alipay");
		assertTrue(AliPayEntrance.lastOrderInfo.contains("subject=\"运动腰包\"&body=\"运动腰包\"&total_fee=\"39.00\""));
		assertEquals(shop.getString(R.string.alipay_failed), ShadowToast.getTextOfLatestToast());
	}

	/** WeChat's answer to the order starts the app's pay result activity, as the host does. */
	private void answerWeChat(Intent answer) {
		assertEquals(WXPayEntryActivity.class.getName(), answer.resolveActivity(shop.getPackageManager()).getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		ShadowLooper.idleMainLooper();
	}

	/** WeChat pay answers not paid: the user is told so and no pay result page is loaded. */
	@Test
	public void weixinPayLinkShowsUnpaid() throws Exception {
		payFromShop("weixinPay");
		answerWeChat(Shadows.shadowOf(shop).getNextStartedActivity());
		assertEquals(shop.getString(R.string.alipay_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(shopUrl, Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	/** A paid answer (set here, by the test) reaches the shop, which loads the order's pay result page, pay type 2. */
	@Test
	public void paidWeixinAnswerLoadsPayResult() throws Exception {
		payFromShop("weixinPay");
		Intent answer = Shadows.shadowOf(shop).getNextStartedActivity();
		answer.putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
		answerWeChat(answer);
		String result = Shadows.shadowOf(webView).getLastLoadedUrl();
		assertTrue(result, result.startsWith("http://mshop.example/index.php/pay/payResult?out_trade_no="
				+ ((PayReq) WXAPIFactory.lastReq).extData + "&total_fee=39.0&result=1&uid=1&pay_type=2"));
	}
}
