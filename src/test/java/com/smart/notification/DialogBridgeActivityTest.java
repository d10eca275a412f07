/*
 * Checks under Robolectric that a pushed log-out message goes from PushMsgHelper to an activity
 * start. It also checks that DialogBridgeActivity, built from that same intent, shows the message
 * text in its dialog, and that the left button broadcasts the log-out action and finishes the
 * activity.
 */
package com.smart.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.push.PushMsgHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

public class DialogBridgeActivityTest extends AppTestBase {

	/** A pushed "logged out" message opens the bridge's dialog; 退出 sends the log-out broadcast and closes the bridge. */
	@Test
	public void loggedOutSendsLogOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The content string in this JSON payload is the text the dialog must show below.
		PushMsgHelper.getInstance().handlePushMsg(app, false, "{\"systype\":\"loginOut\",\"content\":\"您的账号已在别处登录\"}", true);
		// Takes the intent that the push handling actually started, so the activity gets whatever
		// extras the handler put there.
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		DialogBridgeActivity activity = Robolectric.buildActivity(DialogBridgeActivity.class, intent).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号已在别处登录", ((TextView) dialog.findViewById(R.id.dialog_content_textview)).getText().toString());
		dialog.findViewById(R.id.dialog_left_btn).performClick();
		// Runs queued main-looper work so the broadcast caused by the click is recorded before the
		// list is read. Only the last recorded intent is checked, so earlier broadcasts don't
		// matter.
		ShadowLooper.idleMainLooper();

		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals("LD_AIMERloginOut", sent.get(sent.size() - 1).getAction());
		assertTrue(activity.isFinishing());
	}
}
