/*
 * Exercises SportRecordActivity's run list, grouped by week, against the fake server.
 * uploadTwelveRuns records and uploads twelve 3 km runs across two weeks. openList opens the list
 * from the profile tab and waits for the first page. row flattens one adapter row into its visible
 * texts. One test checks week headers, totals, item taps and the second page loaded by an upward
 * drag. The other deletes the newest run by long press and expects the server, the local store and
 * the list to drop it.
 */
package com.smart.sportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportresult.WorkoutTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportRecordActivityTest extends WorkoutTestBase {

	/** Eight 3 km runs in the week of 11 March 2024 (Monday to Thursday, twice a day), four in the week before. */
	private final List<Long> ids = new ArrayList<Long>();

	private void uploadTwelveRuns() throws Exception {
		for (int i = 0; i < 12; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// Runs 0-7 fall on 14, 14, 13, 13, 12, 12, 11 and 11 March, and runs 8-11 on 9, 8, 7
			// and 6 March. Even i gets 18:00 and odd i 07:00, so i=0 (14 March 18:00) is the
			// newest and i=11 (6 March 07:00) the oldest.
			calendar.set(2024, Calendar.MARCH, i < 8 ? 14 - i / 2 : 9 - (i - 8), i % 2 == 0 ? 18 : 7, 0);
			// The start time in seconds doubles as the sport_id, and ids keeps them in upload
			// order, newest first.
			long sport_id = calendar.getTimeInMillis() / 1000;
			record(sport_id, 3, false);
			upload(sport_id);
			ids.add(sport_id);
		}
	}

	/** The list as the profile tab opens it (its run count). */
	private ListView openList() throws Exception {
		Activity activity = Robolectric.buildActivity(SportRecordActivity.class, tapOnProfileTab(R.id.sport_count_layout)).setup().get();
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.sticky_list)).getChildAt(0);
		// Ten runs on the first page plus one adapter position for the pull header.
		await(() -> list.getAdapter().getCount() == 1 + 10);
		return list;
	}

	/** The texts of list row n (after the pull header), with the week header above the row's first run. */
	private static String row(ListView list, int n) {
		StringBuilder texts = new StringBuilder();
		// n + 1 skips the pull header. Passing null as the convert view makes the adapter build a
		// fresh row view.
		collect(list.getAdapter().getView(n + 1, null, list), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views add nothing, so a row whose week header is hidden yields no header text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void listShowsTheServerRunsUnderTheirWeekAndLoadsASecondPage() throws Exception {
		uploadTwelveRuns();
		ListView list = openList();

		// The week of 11 March holds eight 3 km runs, 8 × 3 = 24.0 km. Row 1 is in the same week,
		// so its header is hidden.
		assertTrue(row(list, 0), row(list, 0).startsWith("2024年-03月-11日~03月-17日|跑步 24.0 公里|"));
		assertFalse(row(list, 1), row(list, 1).contains("跑步"));
		// List position 1 is the first run, ids.get(0).
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals((long) ids.get(0), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getLongExtra("sport_id", 0));

		// Row 8 opens the earlier week, but only runs 8 and 9 are on page one. The header reads 2
		// × 3 = 6.0 km, the total of the runs loaded so far.
		assertTrue(row(list, 8), row(list, 8).startsWith("2024年-03月-04日~03月-10日|跑步 6.0 公里|"));

		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		View pull = (View) list.getParent();
		// After scrolling to the end, a down at y=400 and an up at y=100 on the pull container
		// make a 300 px upward drag that asks for the next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
		// The remaining two runs bring the list to 12 rows plus the header. Row 10 continues the
		// same week, so it has no header, and row 11 is the 6 March run.
		await(() -> list.getAdapter().getCount() == 1 + 12);
		assertFalse(row(list, 10), row(list, 10).contains("跑步"));
		assertTrue(row(list, 11), row(list, 11).endsWith("|03月06日|"));
	}

	@Test
	public void longPressDeleteRemovesTheRunOnTheServerAndHere() throws Exception {
		uploadTwelveRuns();
		ListView list = openList();
		long newest = ids.get(0);

		// Child 1 is the newest run, 14 March 18:00.
		list.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		await(() -> !server.sport.sports.get("1001").containsKey(newest));

		// gone here, and the first page read again
		await(() -> SportInfo.getSportInfo(newest) == null && SportInfo.getSportInfos().size() == 10
				&& list.getAdapter().getCount() == 1 + 10);
		// After the reload only one 14 March run remains, so the first two rows can't both carry
		// that date.
		assertFalse(row(list, 0), row(list, 0).contains("03月14日|") && row(list, 1).contains("03月14日|"));
	}
}
