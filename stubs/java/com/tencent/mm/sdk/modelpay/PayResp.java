/*
 * Stand-in for the WeChat SDK's pay answer (com.tencent.mm.sdk.modelpay.PayResp): the answer to a
 * PayReq, delivered to the app's pay result activity.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
