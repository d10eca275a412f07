/*
 * Holds the WeChat app id, merchant number, API key and payment callback address as compile-time
 * constants shared by the payment code.
 */
package com.welreza.lvdong.wxpay;

/**
 * Wechat Keys
 */
public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	// API密钥
	public static final String API_KEY = "YOUR_API_KEY";
	
	 //微信支付回调地址
    public static final String WX_PAY_CALL_BACK_URL = "http://pay.example:3008/index.php/pay/weixinCallback";
}
