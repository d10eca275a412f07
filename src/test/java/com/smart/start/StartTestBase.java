package com.smart.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.smart.AppTestBase;

/** What the start tests share: a registered phone account on the stand-in server and the next screen started. */
public abstract class StartTestBase extends AppTestBase {

	protected static final String TEL = "13800000001";

	/** Puts the account uid 1001, phone TEL, password "secret1" on the server and returns it. */
	protected JSONObject addAccount() {
		JSONObject account = new JSONObject();
		account.put("uid", "1001");
		account.put("phone", TEL);
		account.put("password", "secret1");
		server.user.accounts.put(TEL, account);
		return account;
	}

	/** Waits for the next activity the app starts and returns the name of its class. */
	protected static String nextScreen(Activity activity) throws Exception {
		return nextIntent(activity).getComponent().getClassName();
	}

	protected static Intent nextIntent(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
