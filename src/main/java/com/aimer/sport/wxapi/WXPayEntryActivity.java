package com.aimer.sport.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.aimer.sport.R;
import com.smart.util.BroadcastAction;
import com.smart.util.BroadcastUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.lib.ss.common.ToastHelper;
import com.welreza.lvdong.wxpay.Constants;

/**
 * 微信支付结果页：微信支付完成后启动本页，支付成功时发出支付成功广播（商城页随之加载支付结果），否则提示支付失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			BroadcastUtil.sendBroadcast(this, BroadcastAction.PAY_SUCCESS);
		} else {
			ToastHelper.makeText(this, R.string.alipay_failed);
		}
	}
}
