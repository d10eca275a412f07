/*
 * Stand-in for the app's helper that turns a WeChat authorisation code into the user's WeChat
 * profile (WeChat's web API, not reachable here). The stand-in code of WebChat gives the stand-in
 * WeChat account (fixed openid and nickname); any other code fails, as an unknown code does.
 */
package com.smart.third;

public class WXHelper {

	public static final String OPEN_ID = "wx-stub-openid-0001";
	public static final String NICK_NAME = "微信用户";

	public static void getUserInfoFromWX(String token, WXListener listener) {
		if (WebChat.CODE.equals(token)) {
			listener.onSuccessed(OPEN_ID, NICK_NAME, "");
		} else {
			listener.onFailed();
		}
	}

	public static class WXListener {
		public void onSuccessed(String openid, String nickname, String headimgurl) {
		}

		public void onFailed() {
		}

		public void onCanced() {
		}
	}
}
