package com.welreza.lvdong.wxpay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.smart.AppTestBase;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class AppRegisterTest extends AppTestBase {

	/** WeChat's refresh broadcast reaches the receiver the manifest declares, which registers the app id with WeChat. */
	@Test
	public void weChatsBroadcastRegistersTheApp() {
		WXAPIFactory.registeredAppId = null;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		ShadowLooper.idleMainLooper();
		assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppId);
	}
}
