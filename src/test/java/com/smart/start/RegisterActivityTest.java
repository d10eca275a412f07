/*
 * Registers a new phone number through RegisterActivity against the fake server. askCode requests
 * a verification code and reads back the one the server recorded. With that code the account is
 * created and InfoTipActivity opens. With an altered code the toast says 验证码不存在 and nothing is
 * created. The third test checks that the code button stays disabled during its countdown.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.aimer.sport.R;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends StartTestBase {

	/**
	 * No account exists for this number, and the wrong-code test checks that none is created for
	 * it.
	 */
	private static final String NEW_TEL = "13800000009";

	/** Fills the phone, asks the server for a code, fills the password and returns the code the server sent. */
	private String askCode(RegisterActivity register) throws Exception {
		((EditText) register.findViewById(R.id.tel_edittext)).setText(NEW_TEL);
		register.findViewById(R.id.get_verify_code_textview).performClick();
		// The code can be read only after the server has stored it, hence the wait.
		await(() -> server.user.codes.containsKey(NEW_TEL));
		((EditText) register.findViewById(R.id.pwd_edittext)).setText("secret1");
		return server.user.codes.get(NEW_TEL);
	}

	@Test
	public void signUpWithSentCodeOpensInfoTip() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.vcode_edittext)).setText(askCode(register));
		register.findViewById(R.id.complete_textview).performClick();

		assertEquals(InfoTipActivity.class.getName(), nextScreen(register));
		assertEquals("secret1", server.user.accounts.get(NEW_TEL).getString("password"));
		assertEquals(server.user.accounts.get(NEW_TEL).getString("uid"), PrefUtil.getUid());
		assertEquals(NEW_TEL, UserInfo.getUserInfo().getPhone());
	}

	@Test
	public void wrongCodeIsRejected() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = askCode(register);
		((EditText) register.findViewById(R.id.vcode_edittext)).setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		register.findViewById(R.id.complete_textview).performClick();

		// The rejection arrives as a toast after the server answers, so the test waits for its
		// text.
		await(() -> "验证码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.user.accounts.containsKey(NEW_TEL));
		assertEquals(null, org.robolectric.Shadows.shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void typingDuringTheCountdownKeepsTheCodeButtonOff() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The password typed inside askCode after the code request is the change that must not
		// turn the button back on.
		askCode(register);// the password is typed while the countdown runs
		assertFalse(register.findViewById(R.id.get_verify_code_textview).isEnabled());
	}
}
