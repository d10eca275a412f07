/*
 * Builds and sends a WeChat pay request through the SDK. Calls must run registerWx, then
 * initPayParams, then startPay, because startPay uses both the api and the req that the earlier
 * calls create. The setup methods return this so they can be chained.
 */
package com.welreza.lvdong.wxpay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 微信支付：商城服务器已下单（prepay_id），这里把订单做成签过名的 PayReq 交给微信。
 * 签名：按参数名排序的 appid、noncestr、package、partnerid、prepayid、timestamp 拼成 k=v&...，
 * 后接 &key=API_KEY，取 MD5 的大写十六进制。
 */
public class WXPayHelper {

	private IWXAPI api = null;
	private PayReq req = null;

	public WXPayHelper registerWx(Context context) {
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		return this;
	}

	/**
	 * @param body 商品描述
	 * @param outTradeNo 商户订单号，随请求带回（extData）
	 * @param subject 商品名称
	 * @param totalFee 金额（分）
	 * @param prepayId 商城服务器下单得到的预支付id
	 */
	public WXPayHelper initPayParams(String body, String outTradeNo, String subject, int totalFee, String prepayId) {
		req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// A random UUID without hyphens gives a new 32-character hex nonce for each request.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Unix time in seconds, as text.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = outTradeNo;
		// The keys are joined in ascending name order, and the values are exactly those set on
		// req, so the sign covers what is sent.
		String signText = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY;
		req.sign = md5(signText).toUpperCase(Locale.US);
		return this;
	}

	public void startPay() {
		api.sendReq(req);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x keeps two
				// digits: 0x0a becomes "0a".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are standard in Java, so this is reached only if the platform lacks
			// them.
			throw new RuntimeException(e);
		}
	}
}
