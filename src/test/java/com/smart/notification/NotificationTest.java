/*
 * Feeds a platformNews push through PushMsgHelper and inspects what Robolectric's
 * NotificationManager recorded. It expects exactly one notification and checks its title. It also
 * checks the intents behind the notification's tap, and that the second intent builds a
 * NotificationActivity that is finishing right after setup.
 */
package com.smart.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.smart.AppTestBase;
import com.smart.main.MainActivity;
import com.smart.push.PushMsgHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class NotificationTest extends AppTestBase {

	/** A pushed message with no dialog of its own is announced by a notification; a tap opens MainActivity, then NotificationActivity. */
	@Test
	public void pushedMessageBecomesANotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The second argument is true here, where the log-out test passes false.
		PushMsgHelper.getInstance().handlePushMsg(app, true, "{\"systype\":\"platformNews\",\"content\":\"新文章上线\",\"time\":\"12\"}", true);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("标题", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		// getSavedIntents returns the pending intent's intents in order. Index 0 must open
		// MainActivity and index 1 is handed to NotificationActivity, so the pending intent has to
		// hold at least two.
		Intent[] tap = shadowOf(shown.get(0).contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), tap[0].getComponent().getClassName());
		NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, tap[1]).setup().get();
		// The target page finishes as soon as it is set up.
		assertTrue(page.isFinishing());
	}
}
