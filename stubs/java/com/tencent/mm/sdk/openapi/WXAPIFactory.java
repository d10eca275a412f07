/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): hands out a plain
 * IWXAPI that records the registered app id and the last request sent. No WeChat app answers here, so
 * a pay request is never paid: no pay result comes back to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The app id last registered with WeChat, as the SDK would keep it. */
	public static String registeredAppId = null;

	/** The request last handed to WeChat. */
	public static BaseReq lastReq = null;

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}
}
