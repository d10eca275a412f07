/*
 * Hosts the shop web page in a WebView and turns its payment links into Alipay or WeChat Pay
 * calls. The page is opened with the channel id, uid, token and version as query values. When the
 * page navigates to a URL holding a pay marker, shouldOverrideUrlLoading takes it over: the data
 * parameter is URL-decoded, AES-decoded, parsed as JSON, and the matching payment helper is
 * started. The parsers store the trade number and fee in tradeNo and totalFee, which onPaySuccess
 * later puts into a result page URL, with pay type 1 from PayListener and 2 from the pay-success
 * broadcast. isBackPressed is set by onBackPressed and cleared at the next page start, and no
 * payment is started while it is set.
 */
package com.smart.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aimer.sport.R;
import com.gameruinon.alipay.AliPayEntrance;
import com.gameruinon.alipay.AliPayListener;
import com.gameruinon.alipay.AliPayOrder;
import com.gameruinon.alipay.PayResult;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.welreza.lvdong.wxpay.WXPayHelper;
import com.utils.lib.ss.common.AES;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商城界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShoppingActivity extends BaseActivitiy {

	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	
	/**
	 * Path markers matched with contains anywhere in a URL; for the two pay markers, the text
	 * after their last occurrence is taken as the encoded payload.
	 */
	private static final String ALIPAY_JUMP_URL 				= "pay/alipay?data=";
	private static final String WEIXIN_PAY_JUMP_URL				= "pay/weixinPay?data=";
	/**
	 * A page whose URL contains this text ends the activity as soon as it starts loading.
	 */
	private static final String BACK_TO_APP						= "backToApp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist if the base class
		// looks them up during its own onCreate.
		setContentView(R.layout.shopping_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initViews() {
		webView = ((WebView) findViewById(R.id.webview));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished lifts the block, so the page text
		// renders first.
		webSettings.setBlockNetworkImage(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		
		// The four PrefUtil values fill {0} to {3} in the order given.
		String short_url = MessageFormat.format("https://shop-api.example/index.php/pbl/shop/index?appId={0}&uid={1}&userToken={2}&version={3}", 
				 PrefUtil.getChannelId(), PrefUtil.getUid(), PrefUtil.getToken(), PrefUtil.getVersionName());
		webView.loadUrl(short_url);
	}
	
	
	@Override
	protected void initTitle() {
		commonTitleView = ((CommonTitleView) findViewById(R.id.title_view));
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("积分");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				// Going through onBackPressed makes the title button step back through WebView
				// history before it leaves the screen.
				onBackPressed();
			}
		});
	}

	
	@Override
	protected void initListener() {

	}

	
	/**
	 * 调用支付宝支付方法
	 */
	private void jump2ApliPay(String url) {
		try {
			// Keeps only the text after the last marker: for '.../pay/alipay?data=ab%2Bc' this is
			// 'ab%2Bc', which URL decoding turns into 'ab+c' before AES decoding. Any exception
			// here or in parsing, including a missing JSON key, lands in the catch and shows the
			// failure toast.
			String temp_url = url.substring(url.lastIndexOf(ALIPAY_JUMP_URL)
					+ ALIPAY_JUMP_URL.length());
			
			String encodeUrl = URLDecoder.decode(temp_url, "UTF-8");
			
			ILog.e("转码之前：  " + temp_url);
			ILog.e("转码之后：  " + encodeUrl);
			String r = AES.decode(encodeUrl);
			ILog.e("解密之后：  " + r);
			parseAlipayInfo(r);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.alipay_failed);
		}

	}

	/**
	 * Trade number and fee of the latest order parsed on this screen; onPaySuccess reads them for
	 * the result URL, and they stay null until a pay link has been parsed.
	 */
	private String tradeNo = null;
	private String totalFee = null;
	
	private void parseAlipayInfo(String alipyString) throws Exception {
		
		// getString throws JSONException when a key is missing, which stops before any payment
		// call; jump2ApliPay catches it.
		JSONObject jsonObject = new JSONObject(alipyString);
		String out_trade_no = jsonObject.getString("out_trade_no");
		String subject = jsonObject.getString("subject");
		String total_fee = jsonObject.getString("total_fee");
		String body = jsonObject.getString("body");
		
		ILog.e("Json数据：  "+out_trade_no+"  "+subject+"   "+total_fee+"   "+body);
		
		tradeNo = out_trade_no;
		totalFee = total_fee;
		AliPayOrder.getInstance().setCallBackUrl("http://mshop.example/index.php/pay/alipayCallback");
		// A new listener is added for each order, carrying that order's number and fee.
		AliPayEntrance.getInstance().addAliPayListener(new PayListener(out_trade_no, total_fee));
		AliPayEntrance.getInstance().pay(ShoppingActivity.this, subject, body, total_fee, out_trade_no);
	}
	
	
	/**
	 * 调用微信支付方法
	 */
	private void jump2WeiXinPay(String url){
		try {
			// Same substring, URL-decode and AES-decode chain as jump2ApliPay, with the same
			// failure toast.
			String temp_url = url.substring(url.lastIndexOf(WEIXIN_PAY_JUMP_URL) + WEIXIN_PAY_JUMP_URL.length());
			
			String encodeUrl = URLDecoder.decode(temp_url, "UTF-8");
			
			ILog.e("转码之前：  " + temp_url);
			ILog.e("转码之后：  " + encodeUrl);
			String r = AES.decode(encodeUrl);
			ILog.e("解密之后：  " + r);
			parseWeixinPayInfo(r);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.alipay_failed);
		}
	}
	
	private void parseWeixinPayInfo(String weixinPayString) throws Exception{
		
		JSONObject jsonObject = new JSONObject(weixinPayString);
		String out_trade_no = jsonObject.getString("out_trade_no");
		String subject = jsonObject.getString("subject");
		// Unlike the Alipay path, the fee is read as a number; payTotalFee is it times 100, so
		// 12.5 gives 1250.0 before the int conversion.
		double total_fee = jsonObject.getDouble("total_fee");
		String body = jsonObject.getString("body");
		String prepay_id = jsonObject.getString("prepay_id");
		int payTotalFee = MathUtil.double2Integer(MathUtil.multiply(total_fee, 100.0));
		
		ILog.e("Json数据：  "+out_trade_no+"  "+subject+"   "+total_fee+"   "+body+"  "+prepay_id);
	
		tradeNo = out_trade_no;
		// String.valueOf on a double keeps a decimal part, so a fee of 12 is stored as '12.0' for
		// the result URL.
		totalFee =  String.valueOf(total_fee);
		WXPayHelper wxPayHelper = new WXPayHelper();
		wxPayHelper.registerWx(context)
			.initPayParams(body, out_trade_no, subject, payTotalFee, prepay_id)
			.startPay();
	}
	
	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView webView, int progress) {
			super.onProgressChanged(webView, progress);
			// Load progress is mirrored in the title bar.
			commonTitleView.setProgress(progress);
		}
	};
	
	/**
	 * Set just before webView.goBack and cleared at every page start, so it only covers the
	 * navigation that going back triggers.
	 */
	boolean isBackPressed = false;
	
	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Restarts the title-bar progress for each new page.
			commonTitleView.setProgress(1);
			
			if (url.contains(BACK_TO_APP) ){
				finish();
			}
			
			if (url.contains(BACK_TO_APP) && !isBackPressed ) {
				onBackPressed();
			}
			isBackPressed = false;
			// 不记录查询参数，避免令牌进入日志
			int queryStart = url.indexOf('?');
			ILog.e("地址：  "+(queryStart >= 0 ? url.substring(0, queryStart) : url));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress bar and lifts the image block set in initViews.
			commonTitleView.setProgressBarVisibility(View.GONE);
			webView.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Pay links return true, so the WebView does not load them itself; other URLs, and pay
			// links while isBackPressed is set, get the default handling.
			boolean isConsumed = true;
			if ( url.contains(ALIPAY_JUMP_URL) && !isBackPressed ) {
				jump2ApliPay(url);
			}else if ( url.contains(WEIXIN_PAY_JUMP_URL)  && !isBackPressed ){
				jump2WeiXinPay(url);
			}else{
				isConsumed = super.shouldOverrideUrlLoading(view, url);
			}
			return isConsumed;
		}
	};

	
	/**
	 * Alipay callback bound to one order; only failure and success act, and success reports pay
	 * type 1.
	 */
	class PayListener extends AliPayListener{
		String tradeNo = null;
		String totalFee = null;
		public PayListener(String tradeNo, String totalFee) {
			this.tradeNo = tradeNo;
			this.totalFee = totalFee;
		}

		@Override
		public void onResult(PayResult payResult) {
		}

		@Override
		public void onWaittingForSure(String statusCode) {
		}

		@Override
		public void onCancel(String statusCode) {
		}

		@Override
		public void onFailed(String statusCode) {
			ToastHelper.makeText(context, R.string.alipay_failed);
		}

		@Override
		public void onSuccess(String statusCode) {
			onPaySuccess(1);
		}
	}

	
	/**
	 * The URL carries tradeNo and totalFee as they are at this moment; if they are still null,
	 * string concatenation inserts the text 'null'.
	 */
	private void onPaySuccess(int pay_Type) {

		// webView is null after onDestroy, so a late success callback does nothing.
		if (webView != null) {
			String temp = "http://mshop.example/index.php/pay/payResult?out_trade_no=" + tradeNo
					+ "&total_fee=" + totalFee + "&result=1" + "&uid=" + PrefUtil.getUid()
					+ "&pay_type=" + pay_Type;
			webView.clearHistory();
			webView.clearCache(true);
			webView.loadUrl(temp);
		}
	}


	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		// onBroadCastReceive compares against this same action text, so both must change together.
		list.add("LD_AIMERpaySuccess");
		return list;
	}


	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ( "LD_AIMERpaySuccess".equals(action) ) {
			onPaySuccess(2);
		}
	}



	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			// Marked before goBack so the page that reappears cannot start a payment; with no
			// history the activity closes instead.
			isBackPressed = true;
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (webView != null) {
			// Nulling the field lets the null checks in onPaySuccess and onBackPressed skip the
			// destroyed view.
			webView.destroy();
			webView = null;
		}
	}
}
