/*
 * Walks the sign-up profile chain from ConfirmInfoActivity through AgeSelectorActivity,
 * HeightSelectorActivity and WeightSelectorActivity to MainActivity. Each screen is built from the
 * intent the previous one started. The test then checks that nickname, sex, birthday, height and
 * weight reached both the fake server's account and the local UserInfo. pick turns one wheel,
 * idles the looper and presses next.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSONObject;
import com.smart.main.MainActivity;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;
import com.smart.wheelview.HorizontalWheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

public class ConfirmInfoActivityTest extends StartTestBase {

	/** Turns the picker's wheel to an item, goes on and returns the next screen's intent. */
	private Intent pick(Activity picker, int wheelId, int item) throws Exception {
		((HorizontalWheelView) picker.findViewById(wheelId)).setCurrentItem(item);
		// Lets the wheel's queued selection work run before next is pressed, so the screen passes
		// on the new item.
		ShadowLooper.idleMainLooper();
		picker.findViewById(R.id.nextstep_textview).performClick();
		return nextIntent(picker);
	}

	@Test
	public void profileChainSavesOnServerAndLocally() throws Exception {
		JSONObject account = addAccount();
		PrefUtil.instance().setPref("uid", "1001");
		ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
		EditText nickname = (EditText) confirm.findViewById(R.id.nickname_edittext);
		nickname.setText("a");
		// A one-character nickname leaves next disabled, and a two-character one enables it.
		assertFalse(confirm.findViewById(R.id.nextstep_textview).isEnabled());
		nickname.setText("小明");
		assertTrue(confirm.findViewById(R.id.nextstep_textview).isEnabled());
		confirm.findViewById(R.id.male_textview).performClick();
		confirm.findViewById(R.id.nextstep_textview).performClick();

		Intent next = nextIntent(confirm);
		assertEquals(AgeSelectorActivity.class.getName(), next.getComponent().getClassName());
		// Item 15 gives age 30, so the birth year checked below is this year minus 30.
		next = pick(Robolectric.buildActivity(AgeSelectorActivity.class, next).setup().get(),
				R.id.horizontal_wheelview, 15);// age 30
		assertEquals(HeightSelectorActivity.class.getName(), next.getComponent().getClassName());
		next = pick(Robolectric.buildActivity(HeightSelectorActivity.class, next).setup().get(),
				R.id.wheelview, 65);// 175 cm
		assertEquals(WeightSelectorActivity.class.getName(), next.getComponent().getClassName());
		next = pick(Robolectric.buildActivity(WeightSelectorActivity.class, next).setup().get(),
				R.id.horizontal_wheelview, 45);// 62.5 kg
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Only the year prefix is compared, computed from the current year minus 30, so the test
		// holds in any year.
		String birthYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30);
		assertEquals("小明", account.getString("nickname"));
		// Choosing male is saved as sex 1.
		assertEquals(1, account.getIntValue("sex"));
		assertTrue(account.getString("birthday").startsWith(birthYear));
		assertEquals(175, account.getIntValue("height"));
		assertEquals(62.5, account.getDoubleValue("weight"), 0.001);
		// The local profile must match the server account field by field, including the same
		// birthday string.
		UserInfo user = UserInfo.getUserInfo();
		assertEquals("小明", user.getNickName());
		assertEquals(1, user.getSex());
		assertEquals(account.getString("birthday"), user.getBirthday());
		assertEquals(175, user.getHeight());
		assertEquals(62.5, user.getWeight(), 0.001);
	}
}
