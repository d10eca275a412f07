/*
 * Full-screen dialog with a title bar whose left button closes it and a WebView that runs
 * JavaScript. Both views are looked up in onCreate. Calling setWebTitle or setWebUrl before that
 * uses null fields.
 */
package com.smart.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.util.ServerUrl;

/**
 * 全屏网页对话框：show() 之后设置标题和网址
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebDialog extends BaseDialog {

	private CommonTitleView commonTitleView = null;
	private WebView webView = null;

	public WebDialog(Context context) {
		super(context, R.style.photo_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_dialog_view);
		init();
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		// Only the back button is shown.
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}
		});
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks loading inside this WebView instead of opening
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	public void setWebTitle(String title) {
		commonTitleView.setCenterTitleText(title);
	}

	public void setWebUrl(String url) {
		// The address goes through ServerUrl.of before loading.
		webView.loadUrl(ServerUrl.of(url));
	}

	@Override
	public void show() {
		// showFullScreen from BaseDialog replaces the normal show.
		showFullScreen();
	}
}
