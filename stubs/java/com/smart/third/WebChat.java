/*
 * Stand-in for the app's WeChat wrapper around the WeChat SDK (not obtainable). Sign-in: the SDK
 * hands the authorisation code to the app's WXEntryActivity, which broadcasts LD_AIMERwxLoginInvoke
 * with the code under "value"; the stand-in sends that broadcast at once with a stand-in code, which
 * WXHelper turns into the stand-in WeChat account. Share: there is no WeChat to share to, so a share
 * is only logged, and a shared picture is kept.
 */
package com.smart.third;

import android.content.Context;
import android.graphics.Bitmap;

import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

public class WebChat {

	public static final String CODE = "wx-stub-code";

	private static WebChat webChat = null;

	/** The picture last shared, null before any. */
	public Bitmap lastPicture = null;

	public static WebChat getInstance() {
		if (webChat == null) {
			webChat = new WebChat();
		}
		return webChat;
	}

	public void login(Context context) {
		BroadcastUtil.sendBroadcast("LD_AIMERwxLoginInvoke", CODE);
	}

	/** Shares a link with title, text and thumbnail to a chat, or to Moments when timeline is true. */
	public void share(Context context, String title, String content, Bitmap thumb, String url, boolean timeline) {
		ILog.e("WebChat", "share " + (timeline ? "timeline" : "session") + ": " + title + " / " + content + " / " + url);
	}

	/** Shares a picture to a chat, or to Moments when timeline is true. */
	public void share(Context context, Bitmap bitmap, boolean timeline) {
		lastPicture = bitmap;
		ILog.e("WebChat", "share picture " + (timeline ? "timeline" : "session"));
	}
}
