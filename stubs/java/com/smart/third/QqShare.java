/*
 * Stand-in for the app's QQ share wrapper (com.smart.third.QqShare over the Tencent QQ SDK, not available
 * here). A share is only recorded; no QQ activity runs, so no result comes back to onActivityResult.
 */
package com.smart.third;

import android.content.Context;
import android.content.Intent;

import com.smart.share.ShareContent;

public class QqShare {

	private static QqShare qqShare = null;

	/** The content of the last share sent to QQ, null before any. */
	public ShareContent lastShared = null;

	public static QqShare getInstance() {
		if (qqShare == null) {
			qqShare = new QqShare();
		}
		return qqShare;
	}

	public void share(Context context, ShareContent shareContent) {
		lastShared = shareContent;
	}

	/** The QQ SDK's share result would arrive here; the stand-in starts no QQ activity. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
