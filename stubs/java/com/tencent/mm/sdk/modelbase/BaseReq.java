/*
 * Stand-in for the WeChat SDK's request base type (com.tencent.mm.sdk.modelbase.BaseReq): what the
 * app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
