/*
 * Exercises the account settings pages against the server's user records: changing the password
 * from the phone page, binding a new phone with the code the server sent, and a WeChat code that
 * yields no profile. Each test signs in user 1001 through EditUserInfoActivityTest.signIn. That
 * returns the same account object the server keeps in its map, so asserting on it reads what the
 * server stored.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.user.EditUserInfoActivityTest;
import com.smart.user.UserInfo;
import com.smart.util.BroadcastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/** Account settings, its phone row, then the phone page the row opens. */
	private TelSetActivity openTelSet() {
		// The phone row masks the number as three digits, four stars, a space and the last four,
		// so 13800000001 reads 138**** 0001.
		AccountSetActivity account = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
		assertEquals("138**** 0001", ((TextView) account.findViewById(R.id.tel_textview)).getText().toString());
		account.findViewById(R.id.tel_layout).performClick();
		// Robolectric records started activities without launching them, so the intent the row
		// started is taken from the shadow and built by hand.
		return Robolectric.buildActivity(TelSetActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aWrongOldPasswordIsToldAndTheRightOneChangesThePassword() throws Exception {
		final JSONObject user = EditUserInfoActivityTest.signIn(server);
		TelSetActivity telSet = openTelSet();
		telSet.findViewById(R.id.update_pwd_layout).performClick();
		final Activity page = Robolectric.buildActivity(UpdatePwdActivity.class, shadowOf(telSet).getNextStartedActivity()).setup().get();
		EditText oldPwd = (EditText) page.findViewById(R.id.old_pwd_edittext);
		oldPwd.setText("wrong12");
		((EditText) page.findViewById(R.id.new_pwd_edittext)).setText("newpass1");
		// Finish is enabled with a wrong old password in place, so the rejection only shows after
		// the click.
		assertTrue(page.findViewById(R.id.finish_textview).isEnabled());

		page.findViewById(R.id.finish_textview).performClick();
		await(() -> "旧密码不对，请重新输入旧密码".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected attempt must leave the stored password at secret1.
		assertEquals("secret1", user.getString("password"));

		oldPwd.setText("secret1");
		page.findViewById(R.id.finish_textview).performClick();
		await(() -> page.isFinishing());
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", user.getString("password"));
	}

	@Test
	public void aPhoneIsBoundWithTheCodeTheServerSent() throws Exception {
		final JSONObject user = EditUserInfoActivityTest.signIn(server);
		// The phone row on this page opens a dialog rather than an activity, so it is found
		// through ShadowDialog.
		openTelSet().findViewById(R.id.tel_layout).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tel_edittext)).setText("13900000002");
		dialog.findViewById(R.id.get_verify_code_textview).performClick();
		await(() -> "验证码已发送到你的手机，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		EditText vcode = (EditText) dialog.findViewById(R.id.vcode_edittext);
		// Appending a digit turns the code the server recorded for this number into a wrong one;
		// the bind must fail with 操作失败 and no account may appear under the new number.
		vcode.setText(server.user.codes.get("13900000002") + "0");
		dialog.findViewById(R.id.complete_textview).performClick();
		await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, server.user.accounts.get("13900000002"));

		vcode.setText(server.user.codes.get("13900000002"));
		assertTrue(dialog.findViewById(R.id.complete_textview).isEnabled());
		dialog.findViewById(R.id.complete_textview).performClick();
		// Success is seen first in the local profile, then on the server: the same account object
		// now holds and is listed under the new number.
		await(() -> "13900000002".equals(UserInfo.getUserInfo().getPhone()));
		assertFalse(dialog.isShowing());
		assertEquals("13900000002", user.getString("phone"));
		assertEquals(user, server.user.accounts.get("13900000002"));
	}

	@Test
	public void aWeChatCodeThatGivesNoProfileIsTold() throws Exception {
		EditUserInfoActivityTest.signIn(server);
		Robolectric.buildActivity(AccountSetActivity.class).setup();
		// The WeChat result reaches the open account page as a broadcast; a code that yields no
		// profile must end in the toast 授权失败.
		BroadcastUtil.sendBroadcast("LD_AIMERwxLoginInvoke", "expired-code");
		await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
