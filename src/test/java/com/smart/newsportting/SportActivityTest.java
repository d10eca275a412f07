/*
 * Drives SportActivity through whole workouts with Robolectric. It covers saving, displaying,
 * splitting and uploading an outdoor run, step-based indoor distance, pausing, short stops that
 * must not auto-pause, and discarding a workout under 100 m. start must be called first: it builds
 * the activity, takes over its timer, and records the seconds already ticked, which every duration
 * check adds. destroy then pauses, stops and destroys the activity after each test.
 */
package com.smart.newsportting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.application.IApplication;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportresult.SportResultActivity;
import com.smart.sport.ScheduleRun;
import com.smart.sport.StrideHelper;
import com.smart.util.DateUtil;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A workout on SportActivity: each simulated second is one tick of its timer, one stream packet from the strap
 * (the broadcast GattCharacteristicHelper sends for it) and, outdoors, one GPS fix further north.
 */
public class SportActivityTest extends AppTestBase {

	/**
	 * Every fix shares this longitude and moves only north, so distances depend on latitude alone.
	 */
	private static final double START_LAT = 39.9;
	private static final double START_LNG = 116.4;

	private ActivityController<SportActivity> controller;
	private SportActivity activity;
	/**
	 * The activity's own listener, called directly in place of real one-second ticks.
	 */
	private ScheduleRun.ScheduleRunListener timer;
	/** Seconds the activity's real timer ticked before the test stopped it. */
	private int ticked;

	@After
	public void destroy() {
		// controller stays null when a test fails before start builds the activity.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Free workout, outdoor (mode 1) or indoor (mode 2), with a logged-in user. */
	private void start(int mode) throws Exception {
		PrefUtil.instance().setPref("uid", "1001");
		SportParam.SPORT_MODE = mode;
		// The permissions are granted before setup builds the activity, so they are in place when
		// it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		controller = Robolectric.buildActivity(SportActivity.class).setup();
		activity = controller.get();
		// Host difference: the activity's timer runs on real seconds; the test stops it and calls its listener itself.
		ScheduleRun run = (ScheduleRun) field(activity, "scheduleRun");
		// Stopping the timer before the first idle keeps real ticks from mixing with the ones the
		// test sends.
		run.stop();
		timer = (ScheduleRun.ScheduleRunListener) field(run, "scheduleRunListener");
		ShadowLooper.idleMainLooper();
		// Seconds counted before the stop; duration checks add them to the simulated seconds.
		ticked = (Integer) field(activity, "time_counter");
	}

	/** One second: the timer's tick, a strap packet {hr, steps} and a GPS fix metersNorth of the start. */
	private void second(int hr, int steps, double metersNorth) {
		timer.onTimeFlip();
		Intent packet = new Intent("LD_AIMERbleDataReceived");
		packet.putExtra("value", new int[] { hr, steps });
		packet.putExtra("name", "AIMER");
		IApplication.getInstance().sendBroadcast(packet);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat(metersNorth));
		fix.setLongitude(START_LNG);
		fix.setSpeed(3);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling one second runs whatever the tick, the broadcast and the fix posted, before the
		// next second starts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Seconds from..from+seconds-1 at speed m/s north of the start, 3 steps a second, heart rate 140 and 150 in turn. */
	private void run(int seconds, int from, double speed) {
		for (int t = from; t < from + seconds; t++) {
			// Position is t × speed metres, so with speed 10, seconds 1 to 210 run from 10 m to
			// 2100 m.
			second(t % 2 == 0 ? 140 : 150, 3, t * speed);
		}
	}

	private static double lat(double metersNorth) {
		// Uses about 111000 m per degree of latitude; the expected distances come from
		// metersBetween, not from this scale.
		return START_LAT + metersNorth / 111000;
	}

	private static float metersBetween(double fromNorth, double toNorth) {
		float[] result = new float[1];
		// Location.distanceBetween gives the metre distance between the two fixes, which the
		// rounded degree scale in lat would not match exactly.
		Location.distanceBetween(lat(fromNorth), START_LNG, lat(toNorth), START_LNG, result);
		return result[0];
	}

	/** Pause, then the lock button that now reads 结束. */
	private void finish() {
		activity.findViewById(R.id.pause_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("结束", text(R.id.lock_textview));
		activity.findViewById(R.id.lock_layout).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		// Reads private fields of the activity and its timer by name.
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void outdoorWorkoutIsSavedShownAndUploaded() throws Exception {
		start(1);
		long id = (Long) field(activity, "sport_id");
		run(210, 1, 10);
		finish();

		SportInfo sport = SportInfo.getSportInfo(id);
		float meters = metersBetween(10, 2100);
		assertEquals(ticked + 210, sport.getDuration());
		// The distance runs from the first fix at 10 m to the last at 2100 m, about 2090 m. Heart
		// rate alternates between 140 and 150, averaging 145, and 210 seconds of 3 steps give 630
		// steps.
		assertEquals(meters, sport.getDistance(), 1);
		assertEquals(145, sport.getAvg_hr());
		assertEquals(630, sport.getStep());
		assertEquals(DateUtil.secondConvert2Hour(sport.getDuration()), text(R.id.item_1_value_textview));
		assertEquals(String.valueOf(MathUtil.meter2Km(sport.getDistance())), text(R.id.value_textview));
		List<KmInfo> splits = KmInfo.getKmInfos(id);
		assertEquals(3, splits.size());
		assertEquals(1.0, splits.get(0).getDistance(), 0);
		assertEquals(2.0, splits.get(1).getDistance(), 0);
		// Two full kilometres, then the rest rounded down to 10 m: for about 2090 m, floor(209.0…)
		// / 100 = 2.09 km. At 10 m/s the second km takes about 100 s.
		assertEquals(Math.floor(meters / 10) / 100, splits.get(2).getDistance(), 0);
		assertEquals(100, splits.get(1).getSport_time(), 1);
		assertEquals(sport.getDuration(), splits.get(0).getSport_time() + splits.get(1).getSport_time() + splits.get(2).getSport_time());
		List<GpsInfo> track = GpsInfo.getGpsInfos(id);
		// 210 fixes were simulated, but the test expects 209 in the track, the last at 2100 m.
		assertEquals(209, track.size());
		assertEquals(lat(2100), track.get(208).getLatitude(), 1e-6);

		// Finishing opens the result screen for this sport and closes the workout screen.
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(id, result.getLongExtra("sport_id", 0));
		assertTrue(activity.isFinishing());

		// The upload follows on its own after finishing, and its pace array has one entry per
		// split.
		await(() -> server.sport.sports.containsKey("1001") && server.sport.sports.get("1001").containsKey(id));
		com.alibaba.fastjson.JSONObject upload = server.sport.sports.get("1001").get(id);
		assertEquals(sport.getDuration(), upload.getJSONObject("sport").getIntValue("duration"));
		assertEquals(209, upload.getJSONArray("gps").size());
		assertEquals(3, upload.getJSONArray("pace").size());
	}

	@Test
	public void indoorDistanceComesFromSteps() throws Exception {
		start(2);
		long id = (Long) field(activity, "sport_id");
		run(180, 1, 10); // GPS fixes come too; indoors they add nothing
		finish();

		SportInfo sport = SportInfo.getSportInfo(id);
		assertEquals(540, sport.getStep());
		// Indoor distance is steps times the default stride for 180, here 540 × stride, with 0.1 m
		// of slack per step.
		assertEquals(540 * StrideHelper.getDefValue(180), sport.getDistance(), 540 * 0.1);
		assertEquals(0, GpsInfo.getGpsInfos(id).size());
		assertEquals(SportResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseStopsTheClock() throws Exception {
		start(1);
		// The first 30 seconds reach 300 m. The next 20 seconds, while paused, move from 310 m to
		// 500 m and must change neither the clock nor the distance.
		run(30, 1, 10);
		activity.findViewById(R.id.pause_layout).performClick();
		ShadowLooper.idleMainLooper();
		String shown = text(R.id.item_1_value_textview);
		String distance = text(R.id.value_textview);
		run(20, 31, 10);
		assertEquals(shown, text(R.id.item_1_value_textview));
		assertEquals(distance, text(R.id.value_textview));

		activity.findViewById(R.id.pause_layout).performClick();
		ShadowLooper.idleMainLooper();
		// After resuming, the 10 seconds from 510 m to 600 m count from the last paused fix at 500
		// m. That gives 290 + 100 = 390 m and 30 + 10 = 40 s.
		run(10, 51, 10);
		SportCalculateHelper calculator = (SportCalculateHelper) field(activity, "sportCalculateHelper");
		assertEquals(ticked + 40, calculator.getTotal_time());
		assertEquals(DateUtil.secondConvert2Hour(ticked + 40), text(R.id.item_1_value_textview));
		// the 200 m covered while paused do not count
		assertEquals(metersBetween(10, 300) + metersBetween(500, 600), calculator.getTotal_distance(), 1);
	}

	@Test
	public void shortStopsSpreadOverARunDoNotAutoPause() throws Exception {
		start(1);
		// At 3 m/s for 100 seconds, with one zero-movement second in every ten, the clock must
		// still count all 100.
		for (int t = 1; t <= 100; t++) {
			second(140, 3, (t % 10 == 0 ? t - 1 : t) * 3); // every tenth fix repeats the last one
		}
		assertEquals(ticked + 100, ((SportCalculateHelper) field(activity, "sportCalculateHelper")).getTotal_time());
	}

	@Test
	public void workoutUnder100mIsDiscarded() throws Exception {
		start(1);
		long id = (Long) field(activity, "sport_id");
		// Twenty seconds at 3 m/s reach only 60 m.
		run(20, 1, 3);
		finish();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_content_textview)).getText().toString().contains("运动量太少"));
		// The left button confirms discarding: the row is gone, the screen closes, and no result
		// screen is started.
		dialog.findViewById(R.id.dialog_left_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(SportInfo.getSportInfo(id));
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
