/*
 * Stand-in for the WeChat SDK's API object (com.tencent.mm.sdk.openapi.IWXAPI): no WeChat app exists
 * here, so it only remembers which app id was registered and which request was sent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
