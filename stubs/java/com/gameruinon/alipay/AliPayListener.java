/*
 * Stand-in for the gameruinon Alipay wrapper's result listener (com.gameruinon.alipay.AliPayListener):
 * AliPayEntrance reports each payment here, first the raw result, then by its status.
 */
package com.gameruinon.alipay;

public abstract class AliPayListener {

	public abstract void onResult(PayResult payResult);

	/** Status 8000: the payment is being confirmed. */
	public abstract void onWaittingForSure(String statusCode);

	/** Status 6001: the user cancelled. */
	public abstract void onCancel(String statusCode);

	/** Any other status: not paid. */
	public abstract void onFailed(String statusCode);

	/** Status 9000: paid. */
	public abstract void onSuccess(String statusCode);
}
