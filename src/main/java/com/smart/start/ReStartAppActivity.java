/*
 * Offers to repeat the last third-party login, whose type is read from the "loginType" preference,
 * or to open StartAppActivity for another method. QQ and SINA logins call their wrappers with
 * listeners, while WEIXIN completes through broadcasts: the wxLoginInvoke action carries a token
 * that WXHelper turns into user info for WxListener. Every successful third-party result funnels
 * into onThirdLoginSuccess, which calls LoginHelper.thirdLogin. All outcomes post numbered
 * messages to a main-looper Handler that dismisses the progress and shows a toast or opens the
 * next screen.
 */
package com.smart.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.smart.main.MainActivity;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.util.LoginHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ReStartAppActivity extends BaseActivitiy {
	/**
	 * MessageFormat pattern whose {0} is replaced by the login type's display name.
	 */
	private String tip_text = "您上次使用{0}登录，是否继续使用？";
	/**
	 * Stays NORAML unless the preference holds another value; with NORAML the start button does
	 * nothing.
	 */
	private int lstLoginType = LoginType.NORAML;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.re_start_app_activity);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0, this);
	}

	@Override
	protected void initViews() {
		CustomFontTextView tipTextView = (CustomFontTextView) findViewById(R.id.tip_textview);
		lstLoginType = PrefUtil.instance().getIntPref("loginType", LoginType.NORAML);

		String loginTypeTxt = null;
		if (LoginType.QQ == lstLoginType) {
			loginTypeTxt = "QQ";
		} else if (LoginType.SINA == lstLoginType) {
			loginTypeTxt = "微博";
		} else if (LoginType.WEIXIN == lstLoginType) {
			loginTypeTxt = "微信";
		}

		// Unknown types, NORAML included, leave both texts as the layout sets them.
		if (loginTypeTxt != null) {
			String txt = MessageFormat.format(this.tip_text, loginTypeTxt);
			tipTextView.setText(txt);

			CustomFontTextView startTextView = (CustomFontTextView) findViewById(R.id.start_app_tv);
			startTextView.setText(loginTypeTxt + "登录");
		}

	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.start_app_tv);
		viewIdList.add(R.id.others_login_layout);

		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	// ========================= 监听器 =========================
	// View点击监听
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_app_tv:
				// 启动应用
				onStartApp();
				break;
			case R.id.others_login_layout:
				// 进入登录页面
				startActivity(new Intent(context, StartAppActivity.class));
				break;
			}
		}
	};

	// 第三方登录回调
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IwyProgress.getInstance().dismissProgress();
			// Every message first dismisses the progress. Codes 0-1 come from QQ, 7-8 from SINA
			// and 9-10 from WEIXIN listeners; 2-6 come from LoginHelper through
			// onThirdLoginSuccess.
			switch (msg.what) {
			case 0:
				ToastHelper.makeText(context, "QQ受权失败");
				break;
			case 1:
				ToastHelper.makeText(context, "QQ取消授权");
				break;

			case 2:
				ToastHelper.makeText(context, "请检查网络是否连接正确");
				break;
			case 3:
				ToastHelper.makeText(context, "登录失败,请稍候再试");
				break;
			case 4:
				// 登录错误码
				final int errorCode = Integer.valueOf(msg.obj.toString());
				hanlderErrorCode(errorCode);
				break;
			case 5:

				final int newUser = Integer.valueOf(msg.obj.toString());
				// newUser 1 opens InfoTipActivity; any other value opens MainActivity.
				if (1 == newUser) {
					// 1.新用户进入信息编辑页面
					startActivity(new Intent(context, InfoTipActivity.class));
				} else {
					// 进入主页
					startActivity(new Intent(context, MainActivity.class));
				}
				break;

			case 6:// 登录成功,进入主页
				startActivity(new Intent(context, MainActivity.class));
				break;
			case 7:
				ToastHelper.makeText(context, "Sina授权失败");
				break;
			case 8:
				ToastHelper.makeText(context, "Sina授权失败");
				break;
			case 9:
				ToastHelper.makeText(context, "微信登录失败");
				break;
			case 10:
				ToastHelper.makeText(context, "微信取消登录");
				break;
			}
		}
	};

	// ========================= 逻辑处理 =========================

	// 启动应用
	private void onStartApp() {
		// Only WEIXIN shows progress here and SINA shows it on completion, while the handler
		// dismisses it for every message.
		switch (lstLoginType) {
		case LoginType.QQ:
			qqLogin();

			break;
		case LoginType.WEIXIN:
			// The WEIXIN result arrives later as a broadcast handled in onBroadCastReceive.
			WebChat.getInstance().login(context);
			IwyProgress.getInstance().showProgress(context, "");
			break;
		case LoginType.SINA:
			sinaLogin();
			break;
		}

	}

	// qqLogin
	private void qqLogin() {
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {
			@Override
			public void onLoginSuccess(String openid) {
				onThirdLoginSuccess(LoginType.QQ, openid, "");
			}

			@Override
			public void onLoginSuccess(String openid, String nickName) {
				onThirdLoginSuccess(LoginType.QQ, openid, nickName);
			}

			@Override
			public void onLoginFail() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel() {
				handler.sendEmptyMessage(1);
			}
		});

	}

	// sina登录
	private void sinaLogin() {
		SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {
			@Override
			public void onComplete(String sinaUid, String sinaNickName) {
				IwyProgress.getInstance().showProgress(context, "");
				onThirdLoginSuccess(LoginType.SINA, sinaUid, sinaNickName);
			}

			@Override
			public void onFailed() {
				handler.sendEmptyMessage(7);
			}

			@Override
			public void onCancel() {
				handler.sendEmptyMessage(8);
			}
		});
	}

	// 第三方登录成功
	private void onThirdLoginSuccess(int thirdType, String openId, String thirdNickName) {

		// Each outcome is posted with its own code so the UI work runs on the handler's main
		// thread.
		LoginHelper.LoginListener loginListener = new LoginHelper.LoginListener() {

			@Override
			public void onSuccess(int newUser, String userName) {
				handler.obtainMessage(5, newUser).sendToTarget();
			}

			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(6);
			}

			@Override
			public void onNetError() {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onFailed(int erroCode) {
				handler.obtainMessage(4, erroCode).sendToTarget();
			}

			@Override
			public void onFailed() {
				handler.sendEmptyMessage(3);
			}
		};

		LoginHelper.getInstance().thirdLogin(thirdType, openId, thirdNickName, loginListener);
	}

	// 登录错误信息提示
	private void hanlderErrorCode(int errorCode) {
		switch (errorCode) {
		case -18:// 数据异常
		case -15:
		case -12:
		case -10:
			ToastHelper.makeText(context, "数据异常，登录失败");
			break;
		case 0:
			ToastHelper.makeText(context, "登录失败");
			break;

		case -30: // 用户被冻结
			ToastHelper.makeText(context, "该用户名已被冻结");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed to both the QQ and SINA wrappers, since onStartApp may have started
		// either.
		QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created in onBroadCastReceive for each token; headimgurl is not used.
	 */
	class WxListener extends WXHelper.WXListener {
		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl) {
			onThirdLoginSuccess(LoginType.WEIXIN, openid, nickname);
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

	@Override
	protected ArrayList<String> addBroadCastAction() {
		// onBroadCastReceive matches these same literals, so both places must change together.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERwxLoginInvoke");
		list.add("LD_AIMERweixinErrUserCancel");
		list.add("LD_AIMERweixinErrAuthDenied");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_AIMERwxLoginInvoke".equals(action)) {
			// The "value" extra carries the token given to WXHelper.getUserInfoFromWX.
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
}
