/*
 * Stand-in for the app's Sina Weibo share wrapper (com.smart.third.SinaWebShare over the Weibo SDK, not
 * available here). A share is only recorded; no Weibo activity runs, so no result comes back to
 * onActivityResult.
 */
package com.smart.third;

import android.content.Context;
import android.content.Intent;

import com.smart.share.ShareContent;

public class SinaWebShare {

	private static SinaWebShare sinaWebShare = null;

	/** The content of the last share sent to Weibo, null before any. */
	public ShareContent lastShared = null;

	public static SinaWebShare getInstance() {
		if (sinaWebShare == null) {
			sinaWebShare = new SinaWebShare();
		}
		return sinaWebShare;
	}

	public void share(Context context, ShareContent shareContent) {
		lastShared = shareContent;
	}

	/** The Weibo SDK's share result would arrive here; the stand-in starts no Weibo activity. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
