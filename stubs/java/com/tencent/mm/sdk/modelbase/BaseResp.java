/*
 * Stand-in for the WeChat SDK's answer base type (com.tencent.mm.sdk.modelbase.BaseResp): what
 * IWXAPI.handleIntent hands to the app's IWXAPIEventHandler; errCode 0 means done (for a payment: paid).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
