/*
 * The app's start screen, offering phone registration, phone login, and QQ, Sina and WeChat login.
 * A click starts the chosen SDK login. The SDK callbacks and LoginHelper.thirdLogin then post
 * numbered messages to a main-looper Handler, which dismisses the progress dialog and either shows
 * a toast or opens the next screen. WeChat results arrive as broadcasts named in
 * addBroadCastAction, and WXHelper then fetches the user's profile. QQ and Sina depend on
 * onActivityResult being forwarded to their SDK objects.
 */
package com.smart.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.main.MainActivity;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.util.LoginHelper;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class StartAppActivity extends BaseActivitiy {

	/**
	 * One listener serves the six views registered in initListener; any other id falls through to
	 * default.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.start_app_layout: // 手机号注册
				startActivity(new Intent(context, RegisterActivity.class));
				break;

			case R.id.login_layout: // 手机号登录
				startActivity(new Intent(context, LoginActivity.class));
				break;

			// The WeChat icon and text share this path. The progress shown here is dismissed when
			// a handler message or a WeChat broadcast arrives.
			case R.id.webchat_imageview: // 微信
			case R.id.webchat_login_text:
				WebChat.getInstance().login(context);
				IwyProgress.getInstance().showProgress(context, "");
				break;

			case R.id.qq_imageview: // qq
				qqLogin();
				IwyProgress.getInstance().showProgress(context, "");
				break;

			// Sina shows its progress only in onComplete, after authorization, unlike QQ and
			// WeChat, which show it as soon as they are clicked.
			case R.id.sina_imageview:
				sinaLogin();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Bound to the main looper so that callbacks from SDK or network threads can update the UI.
	 * Codes 0–1 are QQ, 2–6 are server login outcomes, 7–8 are Sina and 9–10 are WeChat; every
	 * message first dismisses the progress dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
			case 0: // QQ授权失败
				ToastHelper.makeText(context, "QQ受权失败");
				break;
			case 1: // QQ取消授权
				ToastHelper.makeText(context, "QQ取消授权");
				break;

			case 2: // 网络异常
				ToastHelper.makeText(context, "请检查网络是否连接正确");
				break;

			case 3: // 登录失败
				ToastHelper.makeText(context, "登录失败,请稍候再试");
				break;

			case 4: // 根据返回码：
			{
				// obj is the Integer boxed by obtainMessage(4, resultCode), so toString and
				// parsing return the same int, e.g. -30.
				int errorCode = Integer.valueOf(msg.obj.toString());
				hanlderErrorCode(errorCode);
			}
				break;

			case 5: // 登录成功
			{
				// A value of 1 marks a new user and opens InfoTipActivity; any other value, e.g.
				// 0, opens MainActivity.
				int newUser = Integer.valueOf(msg.obj.toString());
				if (1 == newUser) {
					startActivity(new Intent(context, InfoTipActivity.class));
				}else {
					startActivity(new Intent(context, MainActivity.class));
				}
			}
				break;

			// Sent by the no-argument onSuccess, which carries no new-user flag, so MainActivity
			// always opens.
			case 6: {
				startActivity(new Intent(context, MainActivity.class));
			}
				break;
			case 7: // Sina 授权失败
				ToastHelper.makeText(context, "Sina授权失败");
				break;
			// Sent by the Sina onCancel callback; it shows the same text as case 7.
			case 8: // Sina 授权失败
				ToastHelper.makeText(context, "Sina授权失败");
				break;

			case 9: // 微信授权失败
				ToastHelper.makeText(context, "微信登录失败");
				break;
			case 10: // 微信取消登录
				ToastHelper.makeText(context, "微信取消登录");
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.start_app_activity);
		super.onCreate(savedInstanceState);

		// Inserted at index 0 of the shared activity stack.
		ActivityStack.getInstance().add(0, this); // 保存启动页到activitystack
		// Clears any progress dialog still showing when this screen is created.
		IwyProgress.getInstance().dismissProgress();
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.login_layout);
		viewIdList.add(R.id.start_app_layout);
		viewIdList.add(R.id.webchat_imageview);
		viewIdList.add(R.id.qq_imageview);
		viewIdList.add(R.id.sina_imageview);
		viewIdList.add(R.id.webchat_login_text);

		// Every id must exist in start_app_activity, or findViewById returns null and
		// setOnClickListener throws.
		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	/**
	 * QQ is third-party type 1; both success overloads lead to onThirdLoginSuccess, and the one
	 * without a nickname passes an empty string.
	 */
	private void qqLogin() {
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {

			@Override
			public void onLoginSuccess(final String openid) {
				onThirdLoginSuccess(1, openid, "");
			}

			@Override
			public void onLoginFail() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel() {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onLoginSuccess(final String openid, final String nickName) {
				onThirdLoginSuccess(1, openid, nickName);
			}
		});
	}

	private void sinaLogin() {
		SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {

			@Override
			public void onFailed() {
				handler.sendEmptyMessage(7);
			}

			@Override
			public void onCancel() {
				handler.sendEmptyMessage(8);
			}

			@Override
			public void onComplete(String sinaUid, String sinaNickName) {
				IwyProgress.getInstance().showProgress(context, "");
				// Sina is third-party type 3.
				onThirdLoginSuccess(3, sinaUid, sinaNickName);
			}

		});
	}

	/**
	 * 第三方登录成功后
	 */
	private void onThirdLoginSuccess(final int thirdType, final String openId, final String thirdNickName) {
		// Sends the SDK identity to the server through LoginHelper. None of the callbacks touch
		// the UI; each posts a message code to the handler, which runs on the main thread.
		LoginHelper.getInstance().thirdLogin(thirdType, openId, thirdNickName, new LoginHelper.LoginListener() {

			@Override
			public void onSuccess(int newUser, String userName) {
				handler.obtainMessage(5, newUser).sendToTarget();
			}

			@Override
			public void onNetError() {
				handler.sendEmptyMessage(2);

			}

			@Override
			public void onFailed() {
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onFailed(int resultCode) {
				handler.obtainMessage(4, resultCode).sendToTarget();
			}

			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(6);
			}

		});

	}

	/**
	 * 根据返回码：
	 * 
	 * @param errorCode
	 */
	private void hanlderErrorCode(int errorCode) {
		// Codes not listed here produce no toast, although the progress dialog has already been
		// dismissed.
		switch (errorCode) {
		case -30: // 该用户名已被冻结
			ToastHelper.makeText(context, "该用户名已被冻结");
			break;
		case -18:
		case -15:
		case -12:
		case -10:
			ToastHelper.makeText(context, "数据异常，登录失败");
			break;
		case 0: // 登录失败
			ToastHelper.makeText(context, "登录失败");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ gets the result before super and Sina after it, so both SDKs see every activity
		// result.
		QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	class TouchListener implements View.OnTouchListener {
		private View view = null;

		public TouchListener(View view) {
			this.view = view;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				this.view.setAlpha(0.1f);
			} else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
				this.view.setAlpha(0.3f);
			}
			return false;
		}
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERwxLoginInvoke");
		list.add("LD_AIMERweixinErrUserCancel");
		list.add("LD_AIMERweixinErrAuthDenied");
		return list;

	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_AIMERwxLoginInvoke".equals(action)) { // 微信授权成功回调
			// The "value" extra holds the WeChat token that WXHelper uses to look up the user.
			String token = intent.getStringExtra("value");
			WXHelper.getUserInfoFromWX(token, new WxListener());
		} else if ("LD_AIMERweixinErrUserCancel".equals(action)) {
			IwyProgress.getInstance().dismissProgress();
			ToastHelper.makeText(context, "用户取消登录");
		} else if ("LD_AIMERweixinErrAuthDenied".equals(action)) {
			IwyProgress.getInstance().dismissProgress();
			ToastHelper.makeText(context, "用户授权失败");
		}
	}

	/**
	 * WeChat profile callbacks: success logs in as type 2, while failure and cancel post codes 9
	 * and 10.
	 */
	class WxListener extends WXHelper.WXListener {

		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl) {
			onThirdLoginSuccess(2, openid, nickname);

		}

		@Override
		public void onFailed() {
			handler.sendEmptyMessage(9);
		}

		@Override
		public void onCanced() {
			handler.sendEmptyMessage(10);
		}

	}

}
