package com.smart.util;

import android.text.TextUtils;

import com.smart.data.DataOnLogined;
import com.smart.thirdinfo.ThirdInfoDbHelper;
import com.smart.user.UserInfo;
import com.welreza.net.NetHelper2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录：手机号登录、注册（不要验证码）、第三方登录（1 QQ，2 微信，3 新浪）和启动时的自动登录。
 * 成功后在 PrefUtil 记下 uid、token、loginType 以及手机号密码或第三方 openid 和昵称，保存用户资料，
 * 再取登录后的数据（DataOnLogined）。请求按先后依次发出，结果在工作线程回调 LoginListener（可为 null）。
 */
public class LoginHelper {

	private static final String LOGIN_URL = "https://api2.example/index.php/user/user/login";
	private static final String REGISTER_URL = "https://api2.example/index.php/user/user/normalRegister";
	private static final String THIRD_LOGIN_URL = "https://api2.example/index.php/user/user/thirdLogin";

	/** 各第三方 openid 在 PrefUtil 里的键，下标为 loginType */
	private static final String[] OPEN_ID_KEYS = { null, "qqOpenId", "wxOpenId", "sinaOpenId" };

	private static LoginHelper loginHelper = null;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public static LoginHelper getInstance() {
		if (loginHelper == null) {
			loginHelper = new LoginHelper();
		}
		return loginHelper;
	}

	public void nomalLogin(String tel, String pwd, LoginListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", tel);
		params.put("password", pwd);
		login(LOGIN_URL, params, 4, tel, pwd, listener);
	}

	public void normalRegister(String tel, String pwd, LoginListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", tel);
		params.put("password", pwd);
		login(REGISTER_URL, params, 4, tel, pwd, listener);
	}

	/**
	 * @param thirdType 1 QQ，2 微信，3 新浪
	 */
	public void thirdLogin(int thirdType, String openId, String thirdNickName, LoginListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(thirdType));
		params.put("openid", openId);
		params.put("nickname", thirdNickName);
		login(THIRD_LOGIN_URL, params, thirdType, openId, thirdNickName, listener);
	}

	/**
	 * 重复上次的登录；注册后还没用密码登录过时只取登录后的数据
	 */
	public void autoLogin() {
		PrefUtil pref = PrefUtil.instance();
		int type = PrefUtil.getLoginType();
		if (4 != type) {
			thirdLogin(type, pref.getPref(OPEN_ID_KEYS[type]), pref.getPref("thirdNickname"), null);
		} else if (!TextUtils.isEmpty(pref.getPref("pwd"))) {
			nomalLogin(pref.getPref("tel"), pref.getPref("pwd"), null);
		} else {
			DataOnLogined.getData();
		}
	}

	/**
	 * @param account 手机号或 openid
	 * @param secret 密码或第三方昵称
	 */
	private void login(final String url, final HashMap<String, String> params, final int loginType,
			final String account, final String secret, final LoginListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = NetHelper2.getInstance().sendRequest(params, url);
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onNetError();
					}
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int resultCode = json.getInt("result");
					if (200 != json.getInt("responseCode")) {
						if (listener != null) {
							listener.onFailed();
						}
					} else if (1 != resultCode) {
						if (listener != null) {
							listener.onFailed(resultCode);
						}
					} else {
						onLogined(result, json.getString("token"), loginType, account, secret);
						if (listener != null) {
							if (4 == loginType) {
								listener.onSuccess();
							} else {
								listener.onSuccess(json.getInt("newUser"), PrefUtil.getNickName());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFailed();
					}
				}
			}
		});
	}

	private void onLogined(String result, String token, int loginType, String account, String secret) {
		PrefUtil pref = PrefUtil.instance();
		UserInfo.updateUserInfo(result);
		pref.setPref("token", token);
		pref.setIntPref("loginType", loginType);
		if (4 == loginType) {
			pref.setPref("tel", account);
			pref.setPref("pwd", secret);
		} else {
			pref.setPref(OPEN_ID_KEYS[loginType], account);
			pref.setPref("thirdNickname", secret);
			ThirdInfoDbHelper.save(secret, pref.getPref("thirdImage"));
			BroadcastUtil.sendBroadcast("LD_AIMERuploadThirdInfo");
		}
		DataOnLogined.getData();
	}

	/**
	 * 登录结果回调，按需重写
	 */
	public static class LoginListener {
		/** 手机号登录成功 */
		public void onSuccess() {
		}

		/**
		 * 第三方登录成功
		 * 
		 * @param newUser 1 表示新注册的用户
		 */
		public void onSuccess(int newUser, String userName) {
		}

		public void onNetError() {
		}

		public void onFailed() {
		}

		/**
		 * @param resultCode 0 用户名或密码错误，-20 手机号未注册，-30 账号已冻结，-10/-12/-15/-18 数据异常，-40 已注册
		 */
		public void onFailed(int resultCode) {
		}
	}
}
