/*
 * Logs in through LoginActivity's form against the fake server's account. The right password must
 * open MainActivity and store the uid, the server's token and login type 4. A wrong one must show
 * an error text, start nothing and leave the uid empty.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.main.MainActivity;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends StartTestBase {

	/**
	 * Fills the phone and the given password and presses login. It returns the activity so callers
	 * can check what followed.
	 */
	private LoginActivity login(String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.tel_edittext)).setText(TEL);
		((EditText) login.findViewById(R.id.pwd_edittext)).setText(pwd);
		login.findViewById(R.id.login_tv).performClick();
		return login;
	}

	@Test
	public void loginOpensMain() throws Exception {
		addAccount();
		LoginActivity login = login("secret1");

		assertEquals(MainActivity.class.getName(), nextScreen(login));
		assertEquals("1001", PrefUtil.getUid());
		assertEquals(server.user.tokens.get("1001"), PrefUtil.getToken());
		// This form stores login type 4, unlike the type 2 that LaunchActivityTest routes to the
		// restart screen.
		assertEquals(4, PrefUtil.getLoginType());
	}

	@Test
	public void wrongPasswordShowsMessage() throws Exception {
		addAccount();
		LoginActivity login = login("secret2");

		final TextView error = (TextView) login.findViewById(R.id.error_textview);
		// The error text appears only after the server answers, so the test waits for it.
		await(() -> "手机号或密码错误".equals(error.getText().toString()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(true, PrefUtil.isUidEmpty());
	}
}
