/*
 * Seeds the fake server with two runs for uid 1001 and opens MainActivity's 我 tab. It checks that
 * each personal-best field shows the better value taken from those runs, then that a tap on the
 * first best opens SportResultActivity for its run. sport() builds each run in the nested shape
 * the server stores. The test waits on TopRecord for four records before reading any view.
 */
package com.smart.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.main.MainActivity;
import com.smart.newsportresult.SportResultActivity;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The personal bests on the "我" tab come from the server's records. */
public class PersonalBestsTest extends AppTestBase {

	/**
	 * Builds one entry as {sport, record[]}. end_time is start plus duration. A single record of
	 * type 4 carries fiveKm, the time that feeds the 5 km best asserted below.
	 */
	private static JSONObject sport(long id, long start, double distance, int duration, int fastestPace, int fiveKm) {
		JSONObject sport = new JSONObject();
		sport.put("sport_id", id);
		sport.put("start_time", start);
		sport.put("end_time", start + duration);
		sport.put("distance", distance);
		sport.put("duration", duration);
		sport.put("fastest_pace", fastestPace);
		JSONObject record = new JSONObject();
		record.put("record_type", 4);
		record.put("record_duration", fiveKm);
		JSONObject detail = new JSONObject();
		detail.put("sport", sport);
		detail.put("record", new JSONArray().fluentAdd(record));
		return detail;
	}

	private String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void theMeTabShowsTheServersBestsAndATapOpensTheRun() throws Exception {
		PrefUtil.instance().setPref("uid", "1001");
		// One hour ago, in epoch seconds, the unit start_time uses. The date check below formats
		// this same value, so it matches whatever day that is.
		long today = System.currentTimeMillis() / 1000 - 3600;
		Map<Long, JSONObject> sports = new LinkedHashMap<Long, JSONObject>();
		// Run 1001 has the longer distance (10500 m, shown as 10.5). Run 1002 starts at 1500000000
		// s, a 2017 date, and wins the other bests: duration 4000 s shows as 01:06:40, pace 300 s
		// as 05'00", and the 1500 s five-kilometre time as 00:25:00.
		sports.put(1001L, sport(1001L, today, 10500, 3600, 320, 1650));
		sports.put(1002L, sport(1002L, 1500000000L, 5200, 4000, 300, 1500)); // 2017
		server.sport.sports.put("1001", sports);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		menu.performItemClick(menu.getChildAt(0), 0, 0); // 我
		// The records load asynchronously after the tab click. No 10 km record is seeded, so that
		// field shows 无记录.
		await(() -> TopRecord.getTopRecords().size() == 4);

		assertEquals("10.5", text(main, R.id.distance_textview));
		assertTrue(text(main, R.id.time1_textview).startsWith(new SimpleDateFormat("MM月dd日").format(new Date(today * 1000))));
		assertEquals("01:06:40", text(main, R.id.longest_time_textview));
		assertTrue(text(main, R.id.time2_textview).startsWith("2017"));
		assertEquals("05'00\"", text(main, R.id.best_space_textview));
		assertEquals("00:25:00", text(main, R.id.malasong_5_textview));
		assertEquals("无记录", text(main, R.id.malasong_10_textview));

		// The first best's run is 1001, so the started intent must carry that sport_id.
		main.findViewById(R.id.tab_1_layout).performClick();
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SportResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1001L, result.getLongExtra("sport_id", 0));
	}
}
