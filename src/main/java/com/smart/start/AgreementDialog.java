/*
 * Full-screen dialog that shows the privacy agreement as a web page chosen by the app's channel
 * id. onCreate, which Dialog runs on the first show(), inflates the layout and sets up the WebView
 * and title bar, whose left button dismisses the dialog. freshView is the entry point: it shows
 * the dialog first so that the WebView exists, then loads the page.
 */
package com.smart.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.util.PrefUtil;

@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
public class AgreementDialog extends BaseDialog {
	// Kept for inflation and for reading screen metrics in onCreate and show.
	private Context context = null;
	private WebView webView = null;
	
	public AgreementDialog(Context context) {
		super(context, R.style.photo_dialog);
		this.context = context;
	}
	
	public AgreementDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;	
	}
	
	public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Forces the content to the full screen width instead of the dialog theme's default width.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		
		View view = LayoutInflater.from(context).inflate(R.layout.agreement_dialog_view, null);
		setContentView(view, params);
		initViews();
		initTitle();
	}
	
	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Blocks network images so only the page text and layout load.
		settings.setBlockNetworkImage(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("隐私协议");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}
		});
	}
	
	// The type argument is not used. show() must run before loadUrl, because webView is only
	// assigned in initViews during onCreate on the first show; calling loadUrl before that would
	// hit a null webView.
	public void freshView(int type) {
		show();
		// The page name is the channel id, so each channel gets its own agreement file.
		String cardUrl = "https://cdn.app-host.example/html/license/" + PrefUtil.getChannelId()+".html";
		webView.loadUrl(cardUrl);
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		// Window size is set after super.show(), overriding the theme, so the dialog covers the
		// whole screen's width and height.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		window.setAttributes(layoutParams);
	}
}
