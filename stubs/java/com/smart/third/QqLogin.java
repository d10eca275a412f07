/*
 * Stand-in for the app's QQ sign-in wrapper around the Tencent QQ SDK (not obtainable). With no QQ
 * app to authorise in, login answers at once with a stand-in QQ account (fixed openid and nickname)
 * through the caller's QqLoginListener, as the SDK does after a granted authorisation.
 */
package com.smart.third;

import android.app.Activity;
import android.content.Intent;

public class QqLogin {

	public static final String OPEN_ID = "qq-stub-openid-0001";
	public static final String NICK_NAME = "QQ用户";

	private static QqLogin qqLogin = null;

	public static QqLogin getInstance() {
		if (qqLogin == null) {
			qqLogin = new QqLogin();
		}
		return qqLogin;
	}

	public void login(Activity activity, QqLoginListener listener) {
		listener.onLoginSuccess(OPEN_ID, NICK_NAME);
	}

	/** The SDK's authorisation result arrives here; the stand-in has none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static abstract class QqLoginListener {
		public abstract void onLoginSuccess(String openid);

		public abstract void onLoginSuccess(String openid, String nickName);

		public abstract void onLoginFail();

		public abstract void onCancel();
	}
}
