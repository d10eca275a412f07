/*
 * Loads offline messages from the test server into MsgDbHelper in two batches. It then opens
 * MsgActivity and checks the order of the rows, a swipe-to-delete and a tap. The list is measured
 * and laid out by hand so that its rows exist as child views for the touches and lookups.
 */
package com.smart.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.cosmetologe.WebDetailActivity;
import com.smart.swipe.SwipeMenuListView;
import com.smart.user.EditUserInfoActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class MsgActivityTest extends AppTestBase {

	/**
	 * Sends one touch event, stamped with the current uptime, straight to the view's dispatch,
	 * then recycles it.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String content(SwipeMenuListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.content_textview)).getText().toString();
	}

	@Test
	public void offlineMessagesAreListedNewestFirstAndASwipeDeletesOne() throws Exception {
		EditUserInfoActivityTest.signIn(server);
		server.msg.send("system", "", "platformNews", "新文章上线", "12");
		OfflineMsg.getInstance().getOfflineMSg();
		// The first batch must be stored before the second batch is sent.
		await(() -> MsgDbHelper.getAllMsgs().size() == 1);
		// Sleeping past a full second gives the second batch a later time, which the newest-first
		// order depends on.
		Thread.sleep(1100);
		server.msg.send("user", "1001", "newProduct", "新品到货", "0");
		// The message for uid 1002 is not kept, so two messages are stored rather than three.
		server.msg.send("user", "1002", "newProduct", "别人的消息", "0");
		OfflineMsg.getInstance().getOfflineMSg();
		await(() -> MsgDbHelper.getAllMsgs().size() == 2);

		MsgActivity page = Robolectric.buildActivity(MsgActivity.class).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) page.findViewById(R.id.listview);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新品到货", content(list, 0));
		assertEquals("新文章上线", content(list, 1));

		ViewGroup row = (ViewGroup) list.getChildAt(0);
		float y = row.getHeight() / 2f;
		// Dragging from x 400 to x 100 swipes the first row left and opens its menu, so the row's
		// scroll becomes positive.
		touch(list, MotionEvent.ACTION_DOWN, 400, y);
		touch(list, MotionEvent.ACTION_MOVE, 350, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		assertTrue(row.getScrollX() > 0);
		// Taps the middle of the strip revealed at the right edge; for example, if the row
		// scrolled by 160, the tap lands at x 400.
		touch(list, MotionEvent.ACTION_DOWN, 480 - row.getScrollX() / 2f, y);
		touch(list, MotionEvent.ACTION_UP, 480 - row.getScrollX() / 2f, y);
		ShadowLooper.idleMainLooper();

		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, MsgDbHelper.getAllMsgs().size());
		assertEquals("新文章上线", MsgDbHelper.getAllMsgs().get(0).getContent());
		// a tap marks it read and opens the article it points to
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Status 1 marks the tapped message as read.
		assertEquals(1, MsgDbHelper.getAllMsgs().get(0).getStatus());
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), opened.getComponent().getClassName());
	}
}
