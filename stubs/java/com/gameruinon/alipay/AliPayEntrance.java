/*
 * Stand-in for the gameruinon Alipay wrapper (com.gameruinon.alipay.AliPayEntrance) around the Alipay
 * SDK: no Alipay app exists here. pay() builds the order string (kept in lastOrderInfo) and answers on
 * the main thread with status 4000, not paid: billing here never takes a payment.
 */
package com.gameruinon.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayEntrance {

	private static AliPayEntrance instance = null;

	/** The order string of the last payment started. */
	public static String lastOrderInfo = null;

	private AliPayListener listener = null;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AliPayEntrance getInstance() {
		if (instance == null) {
			instance = new AliPayEntrance();
		}
		return instance;
	}

	public void addAliPayListener(AliPayListener listener) {
		this.listener = listener;
	}

	public void pay(Activity activity, String subject, String body, String totalFee, String outTradeNo) {
		lastOrderInfo = AliPayOrder.getInstance().getOrderInfo(subject, body, totalFee, outTradeNo);
		final PayResult result = new PayResult("4000");
		final AliPayListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				l.onResult(result);
				l.onFailed(result.getResultStatus());
			}
		});
	}
}
