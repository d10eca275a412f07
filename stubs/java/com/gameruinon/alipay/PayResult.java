/*
 * Stand-in for the gameruinon Alipay wrapper's result (com.gameruinon.alipay.PayResult): the Alipay
 * result status of one payment (9000 paid, 8000 confirming, 6001 cancelled, others failed).
 */
package com.gameruinon.alipay;

public class PayResult {

	private final String resultStatus;

	PayResult(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
