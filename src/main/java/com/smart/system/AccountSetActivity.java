/*
 * Shows the account settings screen: the masked phone number, the WeChat binding state, and
 * entries to change the phone or bind a QQ, WeChat or Sina Weibo account. A click starts the
 * third-party login. QQ and Weibo answer through callbacks, while WeChat returns a code by
 * broadcast that WXHelper turns into an openid. Each path sets bindingType and calls bindData,
 * whose server reply reaches handler with what equal to the type. parseBindJson then shows the
 * outcome and, on success, reloads user info. Broadcasts and onRestart refresh the views.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.user.UserInfo;
import com.smart.user.UserNetHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @类描述：账号设置
 */
public class AccountSetActivity extends BaseActivitiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_set_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		UserInfo userInfo = UserInfo.getUserInfo();
		updateTelView(userInfo);

		String openId = userInfo.getWeixinThirdId();
		// With no WeChat id the view stays clickable and shows the bind background. Once bound, it
		// shows the WeChat nickname, or a bound label if that is empty, and is disabled so it no
		// longer starts a login.
		if (CheckHelper.isNullOrEmpty(openId)) {
			findViewById(R.id.webchat_textview).setBackgroundResource(R.drawable.c1_bind_retangle_selector);
		} else {
			String wxBindNickName = userInfo.getWeixin();
			if (CheckHelper.isNullOrEmpty(wxBindNickName)) {
				wxBindNickName = "已绑定";
			}
			CustomFontTextView webchatTextView = (CustomFontTextView) findViewById(R.id.webchat_textview);
			webchatTextView.setText(wxBindNickName);
			webchatTextView.setTextColor(getResources().getColor(R.color.c9));
			webchatTextView.setBackgroundColor(getResources().getColor(R.color.c14));
			webchatTextView.setEnabled(false);
		}
	}

	private void updateTelView(UserInfo userInfo) {
		CustomFontTextView telTextView = (CustomFontTextView) findViewById(R.id.tel_textview);
		String tel = userInfo.getPhone();
		// Masks only an 11-digit numeric phone, keeping the first three and last four digits, so
		// 13812345678 becomes 138**** 5678. Any other value leaves the view text unchanged.
		if (!TextUtils.isEmpty(tel) && TextUtils.isDigitsOnly(tel) && tel.length() == 11) {
			String pre = tel.substring(0, 3);
			String lst = tel.substring(7);
			telTextView.setText(pre + "**" + "** " + lst);
		}
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.account_setting);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.tel_layout);
		idList.add(R.id.webchat_textview);
		idList.add(R.id.qq_textview);
		idList.add(R.id.sina_textview);
		// All four views share one listener that dispatches on view id.
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			int vId = v.getId();

			switch (vId) {
			case R.id.tel_layout:
				startActivity(new Intent(context, TelSetActivity.class));
				break;
			case R.id.webchat_textview: // webchat
				// The WeChat result does not return here. It arrives as the LD_AIMERwxLoginInvoke
				// broadcast handled in onBroadCastReceive.
				WebChat.getInstance().login(context);
				break;
			case R.id.qq_textview: // qq
				qqBinding();
				break;
			case R.id.sina_textview: // sina
				weiboBinding();
				break;
			default:
				break;
			}
		}
	};

	private void qqBinding() {
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {

			@Override
			public void onLoginSuccess(String openid) {
			}

			// Only this two-argument callback binds; the one-argument variant above does nothing.
			@Override
			public void onLoginSuccess(String openid, String nickname) {
				bindingType = 1;
				bindData(1, openid, nickname);
			}

			@Override
			public void onLoginFail() {
				ToastHelper.makeText(context, "授权失败");
			}

			@Override
			public void onCancel() {
				ToastHelper.makeText(context, "取消绑定");
			}
		});
	}

	private void weiboBinding() {
		SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {

			@Override
			public void onFailed() {
				ToastHelper.makeText(context, "授权失败");
			}

			@Override
			public void onComplete(String uid, String nickName) {
				bindingType = 3;
				bindData(3, uid, nickName);
			}

			@Override
			public void onCancel() {
				ToastHelper.makeText(context, "取消绑定");
			}
		});
	}

	/**
	 * Bound to the main looper, so the toasts run on the UI thread whichever thread posts. What 1
	 * to 3 carry bindData's server reply for QQ, WeChat and Weibo, and 9 and 10 come from
	 * WxListener.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // qq
				String qqResult = String.valueOf(msg.obj);
				ILog.e("qqResult:  " + qqResult);
				parseBindJson(qqResult);
				break;
			case 2: // webchat
				String webchatResult = String.valueOf(msg.obj);
				ILog.e("qqResult:  " + webchatResult);
				parseBindJson(webchatResult);
				break;
			case 3: // sina
				String xnResult = String.valueOf(msg.obj);
				ILog.e("xnResult:  " + xnResult);
				parseBindJson(xnResult);
				break;
			case 9: // wx failed
				ToastHelper.makeText(context, "授权失败");
				break;
			case 10: // wx cancel
				ToastHelper.makeText(context, "取消绑定");
				break;
			case 9999998: // 网络错误
				ToastHelper.makeText(context, R.string.net_error);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set just before each bindData call and read by parseBindJson once the reply arrives.
	 */
	int bindingType = 0; // 区分不同的绑定方式... 1:qq 2:wx 3:xn

	private void bindData(int type, String openid, String nickname) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("type", type + "");
		params.put("thirdId", openid);
		params.put("nickname", nickname);
		// The binding type is also passed as the message code, so the reply reaches handler under
		// what 1, 2 or 3.
		NetHelper.getInstance().sendRequest(context, params, handler, type,
				new String[] { "http://api2.example/index.php/user/user/binding" });
	}

	private void parseBindJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A reply with no result, or with a code not listed below, shows nothing. Text that is
			// not valid JSON shows the failure toast.
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					// Reloads user info from the server so the new binding can be reflected on
					// screen.
					UserNetHelper.getUserInfo(context);
					ToastHelper.makeText(context, "绑定成功");
					if (1 != bindingType) {

					}
					break;
				case -10:
					ToastHelper.makeText(context, "绑定失败");
					break;
				case -12:
					ToastHelper.makeText(context, "绑定失败");
					break;
				case -15:
					ToastHelper.makeText(context, "绑定失败");
					break;
				case -18:
					ToastHelper.makeText(context, "绑定失败");
					break;
				case 0:
					ToastHelper.makeText(context, "绑定失败");
					break;
				case -20:
					ToastHelper.makeText(context, "已绑定");
					if (1 != bindingType) {

					}
					break;
				case -30:
					ToastHelper.makeText(context, "账号已被绑定");
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "绑定失败");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the phone number when returning to this screen, for example after
		// TelSetActivity.
		updateTelView(UserInfo.getUserInfo());
	}

	// 新浪微博 SSO回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to SinaLogin so the Weibo SSO flow can complete.
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		// These are the actions onBroadCastReceive dispatches on.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERrefreshUserInfo");
		list.add("LD_AIMERwxLoginInvoke");

		list.add("LD_AIMERweixinErrUserCancel");
		list.add("LD_AIMERweixinErrAuthDenied");

		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_AIMERrefreshUserInfo".equals(action)) { // 刷新用户信息 UI
			initViews();
		} else if ("LD_AIMERwxLoginInvoke".equals(action)) { // weixin
			String code = intent.getStringExtra("value");
			// The code in the value extra is exchanged through WXHelper for the WeChat openid and
			// nickname, which WxListener then binds.
			WXHelper.getUserInfoFromWX(code, new WxListener());
		} else if ("LD_AIMERweixinErrUserCancel".equals(action)) {
			ToastHelper.makeText(context, "用户取消授权");
		} else if ("LD_AIMERweixinErrAuthDenied".equals(action)) {
			ToastHelper.makeText(context, "用户授权失败");
		}
	}

	/**
	 * Failure and cancel are posted to handler as what 9 and 10 instead of being toasted directly.
	 */
	class WxListener extends WXHelper.WXListener {

		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl) {
			bindingType = 2;
			bindData(2, openid, nickname);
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
