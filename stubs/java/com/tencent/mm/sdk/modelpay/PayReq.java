/*
 * Stand-in for the WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq): the signed fields of
 * a WeChat pay call for an order the merchant server placed (prepayId).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;
}
