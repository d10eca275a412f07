/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): hands out a plain
 * IWXAPI that records the registered app id and the last request sent. No WeChat app takes payments
 * here: a pay request is answered unpaid (errCode -1), by starting the app's pay result activity
 * (<package>.wxapi.WXPayEntryActivity) with the answer in its intent, which handleIntent reads back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** The intent extra that carries the answer's errCode. */
	public static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

	/** The app id last registered with WeChat, as the SDK would keep it. */
	public static String registeredAppId = null;

	/** The request last handed to WeChat. */
	public static BaseReq lastReq = null;

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (req instanceof PayReq) {
					Intent answer = new Intent();
					answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					answer.putExtra(EXTRA_ERR_CODE, -1);
					context.startActivity(answer);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
