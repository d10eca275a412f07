/*
 * Stand-in for the gameruinon Alipay wrapper's order builder (com.gameruinon.alipay.AliPayOrder): makes
 * the order string an Alipay payment is started with, including the merchant's notify (callback) URL.
 */
package com.gameruinon.alipay;

public class AliPayOrder {

	private static AliPayOrder instance = null;

	private String callBackUrl = null;

	public static synchronized AliPayOrder getInstance() {
		if (instance == null) {
			instance = new AliPayOrder();
		}
		return instance;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	String getOrderInfo(String subject, String body, String totalFee, String outTradeNo) {
		return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ totalFee + "\"&notify_url=\"" + callBackUrl + "\"";
	}
}
