/*
 * Full-screen dialog that shows a web page whose URL comes from SysConfig's recommend-buy setting.
 * Its views are inflated in onCreate, which Dialog runs on the first show, so freshView must show
 * the dialog before loading the URL into webView. The title's left button dismisses it, and show
 * sizes the window to the full display.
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
import android.webkit.WebView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.data.SysConfig;

@SuppressLint("InflateParams")
public class LiJiShiYongWebDialog extends BaseDialog
{

	private Context context = null;
	private WebView webView = null;

	public LiJiShiYongWebDialog(Context context)
	{
		super(context, R.style.photo_dialog);
		this.context = context;

	}

	public LiJiShiYongWebDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;

	}

	public LiJiShiYongWebDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Width is set to the full display width in pixels, and height wraps content until show
		// resizes the window.
		final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.liji_shiyong_web_dialog_view, null);
		setContentView(view, lp);
		initTitle();
		initViews();
	}

	protected void initTitle()
	{

		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("立即购买");
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
				{

					@Override
					public void onLeftBtnClick()
					{
						dismiss();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	protected void initViews()
	{
		// Stays null until onCreate has run, which is why freshView calls show first.
		webView = (WebView) findViewById(R.id.webview);

	}

	/**
	 * 刷新视图
	 */
	public void freshView()
	{
		// Showing first runs onCreate on the first call, so webView exists before loadUrl.
		show();
		String url = SysConfig.getSysConfig().getRecommendBuyUrl();
		webView.loadUrl(url);

	}

	/**
	 * 显示
	 */
	public void show()
	{
		Window window = getWindow();

		// Gravity and animation are set before super.show so the first display uses them.
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		// Size is applied after super.show, stretching the window to the display's full width and
		// height in pixels.
		WindowManager.LayoutParams lay = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lay.width = dm.widthPixels;
		lay.height = dm.heightPixels;
		window.setAttributes(lay);
	}

}
