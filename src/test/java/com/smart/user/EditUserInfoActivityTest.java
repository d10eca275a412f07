/*
 * Provides the sign-in and picker helpers that other tests reuse, and checks profile editing.
 * signIn puts user 1001 into the server's accounts and loads the profile the server returns into
 * UserInfo. pick drives a wheel picker that the editor starts for a result, then feeds the result
 * back. The tests check that nickname, height and bust edits reach the server once the editor is
 * left with back, and that a profile refresh during editing keeps the unsaved height while taking
 * the server's new weight.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.server.StubServer;
import com.smart.util.NetHelper;
import com.smart.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

public class EditUserInfoActivityTest extends AppTestBase {

	/** A registered user 1001 (phone 13800000001, password secret1), logged in with the profile the server gives. */
	public static JSONObject signIn(StubServer server) throws Exception {
		// The returned object is the one stored in server.user.accounts, so callers read the
		// server's later writes straight from it.
		JSONObject account = new JSONObject();
		account.put("uid", "1001");
		account.put("phone", "13800000001");
		account.put("password", "secret1");
		account.put("nickname", "跑者");
		account.put("sex", 1);
		account.put("birthday", "1990-05-01");
		account.put("height", 170);
		account.put("weight", 60.0);
		server.user.accounts.put("13800000001", account);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "1001");
		// The profile comes through NetHelper from the getMyInfo endpoint, so UserInfo holds what
		// the server derives from this account.
		UserInfo.updateUserInfo(NetHelper.getInstance().sendRequest(params,
				"http://api.sportapp.example/index.php/user/user/getMyInfo"));
		return account;
	}

	/** Opens the picker the row starts, lets it run and hands its result back to the editor. */
	public static Activity pick(Activity editor, int rowId, Class<? extends Activity> picker, int item) throws Exception {
		editor.findViewById(rowId).performClick();
		// The picker is only recorded, not launched, so the test checks which class was started
		// and builds it from that intent.
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(picker, started.intent).setup().get();
		((WheelView) page.findViewById(R.id.wheelview)).setCurrentItem(item);
		// Idling runs work posted by the wheel change before the next button reads the selection.
		ShadowLooper.idleMainLooper();
		page.findViewById(R.id.nextstep_textview).performClick();
		// Robolectric does not deliver activity results itself, so the picker's code and intent
		// are handed to the editor here.
		shadowOf(editor).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		return page;
	}

	@Test
	public void editedNicknameHeightAndBustReachTheServerAndUserInfo() throws Exception {
		JSONObject account = signIn(server);
		EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		// The height row shows signIn's 170 with the unit 厘米.
		assertEquals("170 厘米", ((TextView) editor.findViewById(R.id.height_textview)).getText().toString());

		((EditText) editor.findViewById(R.id.nickname_textview)).setText("新名字");
		// Item indexes count down from the wheel's top: 240 − 182 = 58 selects 182 cm, and for
		// bust 150 − 88 = 62 selects 88 cm.
		pick(editor, R.id.height_layout, com.smart.start.HeightSelectorActivity.class, 240 - 182);
		assertEquals("182 厘米", ((TextView) editor.findViewById(R.id.height_textview)).getText().toString());
		pick(editor, R.id.up_xiongwei_layout, BodyDataSelectorActivity.class, 150 - 88);
		assertEquals("88 厘米", ((TextView) editor.findViewById(R.id.up_xiongwei_textview)).getText().toString());
		// Leaving with back saves the edits; the test waits until the new height is in UserInfo
		// before reading the server account.
		editor.onBackPressed();

		await(() -> UserInfo.getUserInfo().getHeight() == 182);
		assertEquals("新名字", account.getString("nickname"));
		assertEquals(182, account.getIntValue("height"));
		assertEquals(88, account.getIntValue("bust"));
		assertEquals("新名字", UserInfo.getUserInfo().getNickName());
		assertEquals(88, UserInfo.getUserInfo().getUpXiongWei());
	}

	@Test
	public void aProfileRefreshKeepsUnsavedEditsAndTheServersOtherChanges() throws Exception {
		JSONObject account = signIn(server);
		EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		pick(editor, R.id.height_layout, com.smart.start.HeightSelectorActivity.class, 240 - 182);
		// The server's weight changes to 65.0 during the edit, then a refresh runs and its pooled
		// work and main-thread callbacks are flushed.
		account.put("weight", 65.0);
		UserNetHelper.getUserInfo(editor);
		awaitPool();
		ShadowLooper.idleMainLooper();
		// The refresh must not replace the unsaved 182 on screen, and saving must not push the old
		// 60.0 weight over the server's 65.0.
		assertEquals("182 厘米", ((TextView) editor.findViewById(R.id.height_textview)).getText().toString());
		editor.onBackPressed();

		await(() -> UserInfo.getUserInfo().getHeight() == 182);
		assertEquals(65.0, account.getDoubleValue("weight"), 0);
	}
}
