/*
 * Stand-in for the WeChat SDK's API object (com.tencent.mm.sdk.openapi.IWXAPI): no WeChat app exists
 * here, so it only remembers which app id was registered.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);
}
