/*
 * Stand-in for the WeChat SDK's API object (com.tencent.mm.sdk.openapi.IWXAPI): no WeChat app exists
 * here, so it only remembers which app id was registered and which request was sent, answers a pay
 * request unpaid, and reads that answer back from the intent it started.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
