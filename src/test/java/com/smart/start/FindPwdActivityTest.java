/*
 * Resets a password starting from LoginActivity's forgot link. The test fills FindPwdActivity with
 * the account's phone, the code the fake server recorded and a new password, then waits for the
 * page to finish. It checks that the server stored the new password and that the result delivered
 * back to LoginActivity fills its phone field again.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class FindPwdActivityTest extends StartTestBase {

	@Test
	public void resetPasswordReturnsPhoneToLogin() throws Exception {
		JSONObject account = addAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.froget_pwd_tv).performClick();
		// The forgot link starts FindPwdActivity for a result. The saved request is reused below
		// to deliver that result.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();

		final FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, started.intent).setup().get();
		((EditText) find.findViewById(R.id.tel_edittext)).setText(TEL);
		find.findViewById(R.id.get_verify_code_textview).performClick();
		// The code exists only once the server has handled the request, hence the wait before
		// reading it.
		await(() -> server.user.codes.containsKey(TEL));
		((EditText) find.findViewById(R.id.pwd_edittext)).setText("newpass");
		((EditText) find.findViewById(R.id.vcode_edittext)).setText(server.user.codes.get(TEL));
		find.findViewById(R.id.complete_textview).performClick();
		await(() -> find.isFinishing());

		assertEquals("newpass", account.getString("password"));
		((EditText) login.findViewById(R.id.tel_edittext)).setText("");
		shadowOf(login).receiveResult(started.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		assertEquals(TEL, ((EditText) login.findViewById(R.id.tel_edittext)).getText().toString());
	}
}
