/*
 * Stand-in for the WeChat SDK's answer callback (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): the
 * app's entry activity implements it and gets WeChat's answer through IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
