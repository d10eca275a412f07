/*
 * Stand-in for the app's Weibo sign-in wrapper around the Sina Weibo SDK (not obtainable). With no
 * Weibo app to authorise in, login answers at once with a stand-in Weibo account (fixed uid and
 * nickname) through the caller's SinaLoginListener.
 */
package com.smart.third;

import android.content.Context;
import android.content.Intent;

public class SinaLogin {

	public static final String UID = "sina-stub-uid-0001";
	public static final String NICK_NAME = "微博用户";

	private static SinaLogin sinaLogin = null;

	public static SinaLogin getInstance() {
		if (sinaLogin == null) {
			sinaLogin = new SinaLogin();
		}
		return sinaLogin;
	}

	public void login(Context context, SinaLoginListener listener) {
		listener.onComplete(UID, NICK_NAME);
	}

	/** The SDK's SSO result arrives here; the stand-in has none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static abstract class SinaLoginListener {
		public abstract void onComplete(String sinaUid, String sinaNickName);

		public abstract void onFailed();

		public abstract void onCancel();
	}
}
