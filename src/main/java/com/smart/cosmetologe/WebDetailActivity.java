/*
 * Shows one news article in a WebView and adds praise, share and image-preview actions around it.
 * getIntentData takes the article id and an optional URL, then requests the article detail;
 * initViews sets up the WebView and loads the URL if one was given. Every network reply and every
 * image tap from page script arrives at the main-thread handler, which routes it by message code.
 * If no URL was passed, the detail reply supplies one. A finished page whose URL carries a bare id
 * starts a new detail request.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSON;
import com.smart.base.BaseActivitiy;
import com.smart.share.ShareContent;
import com.smart.share.ShareHelper;
import com.smart.third.QqShare;
import com.smart.util.BmpUtil;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 1:uid&mac&version
 * */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebDetailActivity extends BaseActivitiy{
	//用户缓存的文件夹路径
    private final static String APP_CACAHE_DIRNAME = "webcache";//WebView缓存的路径名称
	private WebView webView = null;
	private TextView praiseTextView = null;
	
	private String id = null;
	private String url = null;
	private String thumbImageUrl = null;
	
	// True once a URL is known, from the intent or from the detail reply; it stops freshBottomData
	// from loading the page a second time.
	private boolean hasUrls = false;
	// URL used for sharing, without the uid, mac and version parameters that are added for
	// loading.
	private String shareUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.web_detail_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		thumbImageUrl = getIntent().getStringExtra("thumbImageUrl");
		hasUrls = !CheckHelper.isNullOrEmpty(url);
		if (hasUrls) {
			// Taken before the tracking parameters are added, so shared links do not carry the
			// user's uid or mac.
			shareUrl = CommonUtil.comfirmHttpUrl(url);
			// Uses "&" if a query already exists and "?" otherwise: "a.html" becomes
			// "a.html?uid=…", and "a?x=1" becomes "a?x=1&uid=…".
			url += (url.contains("?") ? "&" : "?")+"uid="+PrefUtil.getUid()+"&mac="+PrefUtil.getMac()+"&version="+PrefUtil.getVersionName();
			url = CommonUtil.comfirmHttpUrl(url);
		}
		// The detail is requested even when a URL was given, because the praise count, title and
		// thumbnail come only from that reply.
		getDetail();
	}
	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Page script can call openImage on the object exposed as "imagelistner".
		webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        // Network images stay blocked until onPageFinished turns them back on, so text renders
        // first.
        settings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
		
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		
        /* 设置支持缓存 */  
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/" + APP_CACAHE_DIRNAME;
        settings.setDatabasePath(cacheDirPath); 
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
		
		if (hasUrls) {
			webView.loadUrl(url);
		}
		
		praiseTextView = (TextView) findViewById(R.id.praise_textview);
	}
	@Override
	protected void initTitle() {
	}
	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.back_textview);
		viewIdList.add(R.id.praise_textview);
		viewIdList.add(R.id.share_textview);
		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_textview:
				onBackPressed();
				break;

			case R.id.praise_textview:
				praise();
				break;
				
			case R.id.share_textview:
				// Sharing does nothing until a detail reply has been parsed, since the share text
				// comes from newSub.
				if(newSub != null){
					ShareContent.ShareParam shareParam=new ShareContent.ShareParam();
					shareParam.shareType=1;
					shareParam.shareId=id;
					shareParam.imageUrl=CommonUtil.comfirmHttpUrl(thumbImageUrl);
					shareParam.shareUrl=shareUrl;
					shareParam.shareTitle=shareTitle;
					// The thumbnail is downloaded from the image URL, and the same bitmap is used
					// for both the share thumb and the server thumb.
					Bitmap bitmap=BmpUtil.getNetBmp(shareParam.imageUrl);
					shareParam.shareThumb=bitmap;
					shareParam.serverThumb=bitmap;
					shareParam.shareContent=newSub.getContent();
					ShareHelper.getInstance().shareNew(context,shareParam);
				}
				break;

			default:
				break;
			}
		}
	};
	private NewSub newSub = null;
	private String shareTitle = null;
	private int praiseCount = 0;
	private void getDetail() { 
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("nid",id);
		// The reply comes back to handler with what=1.
		NetHelper.getInstance().sendRequest(context, map, handler,1, "http://api.vendor.example/index.php/news/news/getDetail");
	}
	// Only a reply whose "result" is 1 is mapped with fastjson onto NewSub and shown. Any other
	// result is ignored, and a parse failure shows a toast.
	private void parseDetail(String result){
		try{
			JSONObject jsonObject = new JSONObject(result);
			if(!jsonObject.isNull("result")){
				int c = jsonObject.getInt("result");
				if(1 == c){
					newSub = JSON.parseObject(jsonObject.toString(), NewSub.class);
					ILog.e("--news_sub--:: "+jsonObject.toString());
					freshBottomData();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			ToastHelper.makeText(context, "获取详情失败");
		}
	}
	private void freshBottomData() { 
		if(newSub != null){
			shareTitle = newSub.getTitle();
			praiseCount = newSub.getPraise_count();
			thumbImageUrl = newSub.getImage();
			String fetch_url = newSub.getUrl();
			if (!hasUrls) {
				// Used only when the intent gave no URL: the detail's URL is loaded without
				// tracking parameters, and the same URL is used for sharing.
				url = CommonUtil.comfirmHttpUrl(fetch_url);
				shareUrl = url;
				webView.loadUrl(url);
				// Set so that later detail replies, such as those started by jumpUrl, do not load
				// the page again.
				hasUrls = true;
			}
			praiseTextView.setText("("+praiseCount+")");
			chgPraiseStatus(id);
		}
	}
	// Runs on the main looper, so network replies and JavaScript-bridge calls, which arrive off
	// the UI thread, touch views only there. Codes: 1 is a detail reply, 2 is a praise reply, 0 is
	// an image tap.
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String result = String.valueOf(msg.obj);
				ILog.e(result);
				parseDetail(result); 
				break;
			case 2:
				String praiseResult = String.valueOf(msg.obj);
				ILog.e(praiseResult);
				parsePraise(praiseResult); 
				break;
			case 0:
				//获取图片集合
				Bundle bundle = msg.getData();
				int position = bundle.getInt("position", 0);
				String[] imgs = bundle.getStringArray("imgs");
				previewImg(position, imgs);
				break;
			default:
				break;
			}
		}
	};

	// An empty array returns early, before the preview page is opened.
	private void previewImg(int position,String ... img) {
		int length = img.length;
		if (length==0) {
			return;
		}
		List<String> pics = Arrays.asList(img);
		PageEnter.getInstance().toPreImge(context, pics, position,false);
	}

	WebChromeClient chromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};
	WebViewClient webViewClient = new WebViewClient(){
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		};
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Turns network images back on now that the text has loaded.
			webView.getSettings().setBlockNetworkImage(false);
			jumpUrl(url);
			ILog.e("url::  "+url);
		};
		
	};
	// Loads a new article's detail when a finished URL has an "id=" and no "&". Everything after
	// the last "id=" becomes the id, so "…/p?id=42" gives "42". A URL that carries the appended
	// uid parameters contains "&", so it is skipped.
	private void jumpUrl(String url) {
		if (CheckHelper.isNullOrEmpty(url)||!url.contains("id=")||url.contains("&")) {
			return;
		}
		String tempId = url.substring(url.lastIndexOf("id=")+3);
		if (CheckHelper.isNullOrEmpty(tempId)) {
			return;
		}
		id = tempId;
		ILog.e("id:  "+id);
		WebDetailActivity.this.getDetail();
	}
	private void praise() {
		HashMap<String,String> maps = new HashMap<String,String>();
		maps.put("nid", id);
		maps.put("uid", PrefUtil.getUid());
		// The reply comes back to handler with what=2.
		NetHelper.getInstance().sendRequest(context, maps, handler,2, "http://api.vendor.example/index.php/news/news/praise");
	}
	// A result of 1 records the praise locally and shows the count plus one; praiseCount itself
	// stays the same. A result of -30 only records it locally. Every reply that has a result
	// refreshes the icon from the local record.
	private void parsePraise(String result) {
		try{
			JSONObject jsonObject = new JSONObject(result);
			if(!jsonObject.isNull("result")){
				int c = jsonObject.getInt("result");
				if(1 == c){
					PraiseDbHelper.add(id);
					praiseTextView.setText("("+(praiseCount+1)+")");
				}else if(-30 == c){
					PraiseDbHelper.add(id);
				}
				chgPraiseStatus(id);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void chgPraiseStatus(String nid) {
		boolean success = PraiseDbHelper.hasPraise(nid);
		Drawable mDrawable = getResources().getDrawable(success ? R.drawable.like_a_selector : R.drawable.like_a_p);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so its intrinsic
		// minimum size is applied first.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		praiseTextView.setCompoundDrawables(mDrawable, null, null, null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		QqShare.getInstance().onActivityResult(requestCode, resultCode, data);//qqzone分享结果
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first and leaves the activity only when there
		// is no earlier page.
		if (webView!=null&&webView.canGoBack()) {
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	public class JavascriptInterface { 
		
        @android.webkit.JavascriptInterface
        public void openImage(int position, String ... img){
			// position indexes straight into img. A URL containing "show=0" opens no preview, and
			// other taps are passed to the main thread as message 0.
			String imageUrl = img[position];
			if (imageUrl!=null&&!imageUrl.contains("show=0")) {
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArray("imgs", img);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
        }
	}
}
