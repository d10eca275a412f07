package com.smart.newsportting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.smart.newsportdata.SportInfo;
import com.smart.newsportresult.SportResultActivity;
import com.smart.sport.ScheduleRun;
import com.smart.sport.StrideHelper;
import com.smart.util.PrefUtil;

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

	private static final double START_LAT = 39.9;
	private static final double START_LNG = 116.4;

	private ActivityController<SportActivity> controller;
	private SportActivity activity;
	private ScheduleRun.ScheduleRunListener timer;
	/** Seconds the activity's real timer ticked before the test stopped it. */
	private int ticked;

	@After
	public void destroy() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Free workout, outdoor (mode 1) or indoor (mode 2), with a logged-in user. */
	private void start(int mode) throws Exception {
		PrefUtil.instance().setPref("uid", "1001");
		SportParam.SPORT_MODE = mode;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		controller = Robolectric.buildActivity(SportActivity.class).setup();
		activity = controller.get();
		// Host difference: the activity's timer runs on real seconds; the test stops it and calls its listener itself.
		ScheduleRun run = (ScheduleRun) field(activity, "scheduleRun");
		run.stop();
		timer = (ScheduleRun.ScheduleRunListener) field(run, "scheduleRunListener");
		ShadowLooper.idleMainLooper();
		ticked = (Integer) field(activity, "time_counter");
	}

	/** One second: the timer's tick, a strap packet {hr, steps} and, if metersNorth >= 0, a GPS fix there. */
	private void second(int hr, int steps, double metersNorth) {
		timer.onTimeFlip();
		Intent packet = new Intent("LD_AIMERbleDataReceived");
		packet.putExtra("value", new int[] { hr, steps });
		packet.putExtra("name", "AIMER");
		IApplication.getInstance().sendBroadcast(packet);
		if (metersNorth >= 0) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat(metersNorth));
			fix.setLongitude(START_LNG);
			fix.setSpeed(3);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(manager).simulateLocation(fix);
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Runs the given seconds at 10 m/s (or standing indoors when meters < 0), heart rate 140 and 150 in turn. */
	private void run(int seconds, int from, double speed) {
		for (int t = from; t < from + seconds; t++) {
			second(t % 2 == 0 ? 140 : 150, 3, speed < 0 ? -1 : t * speed);
		}
	}

	private static double lat(double metersNorth) {
		return START_LAT + metersNorth / 111000;
	}

	private static float metersBetween(double fromNorth, double toNorth) {
		float[] result = new float[1];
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
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void outdoorWorkoutIsSavedShownAndUploaded() throws Exception {
		start(1);
		long id = (Long) field(activity, "sport_id");
		run(250, 1, 10);
		float meters = metersBetween(10, 2500);
		assertEquals(String.valueOf(Math.floor(meters) / 1000).substring(0, 4), text(R.id.value_textview).substring(0, 4));
		finish();

		SportInfo sport = SportInfo.getSportInfo(id);
		assertEquals(ticked + 250, sport.getDuration());
		assertEquals(meters, sport.getDistance(), 1);
		assertEquals(145, sport.getAvg_hr());
		assertEquals(750, sport.getStep());
		List<KmInfo> splits = KmInfo.getKmInfos(id);
		assertEquals(3, splits.size());
		assertEquals(1.0, splits.get(0).getDistance(), 0);
		assertEquals(2.0, splits.get(1).getDistance(), 0);
		assertEquals(Math.floor(meters / 10) / 100, splits.get(2).getDistance(), 0);
		assertEquals(100, splits.get(1).getSport_time(), 1);
		assertEquals(sport.getDuration(), splits.get(0).getSport_time() + splits.get(1).getSport_time() + splits.get(2).getSport_time());
		List<GpsInfo> track = GpsInfo.getGpsInfos(id);
		assertEquals(249, track.size());
		assertEquals(lat(2500), track.get(248).getLatitude(), 1e-6);

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(id, result.getLongExtra("sport_id", 0));
		assertTrue(activity.isFinishing());

		await(() -> server.sport.sports.containsKey("1001") && server.sport.sports.get("1001").containsKey(id));
		com.alibaba.fastjson.JSONObject upload = server.sport.sports.get("1001").get(id);
		assertEquals(sport.getDuration(), upload.getJSONObject("sport").getIntValue("duration"));
		assertEquals(249, upload.getJSONArray("gps").size());
		assertEquals(3, upload.getJSONArray("pace").size());
	}

	@Test
	public void indoorDistanceComesFromSteps() throws Exception {
		start(2);
		long id = (Long) field(activity, "sport_id");
		run(180, 1, 10);
		finish();

		SportInfo sport = SportInfo.getSportInfo(id);
		assertEquals(540, sport.getStep());
		assertEquals(540 * StrideHelper.getDefValue(180), sport.getDistance(), 540 * 0.1);
		assertEquals(0, GpsInfo.getGpsInfos(id).size());
		assertEquals(SportResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseStopsTheClock() throws Exception {
		start(1);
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
		run(10, 51, 10);
		assertEquals("00:00:" + (ticked + 40), text(R.id.item_1_value_textview));
		assertEquals(ticked + 40, ((com.smart.newsportdata.SportCalculateHelper) field(activity, "sportCalculateHelper")).getTotal_time());
		assertEquals(metersBetween(10, 300) + metersBetween(500, 600), ((com.smart.newsportdata.SportCalculateHelper) field(activity,
				"sportCalculateHelper")).getTotal_distance(), 1);
	}

	@Test
	public void workoutUnder100mIsDiscarded() throws Exception {
		start(1);
		long id = (Long) field(activity, "sport_id");
		run(20, 1, 3);
		finish();

		CommonDialogWithTitleView dialog = new CommonDialogWithTitleView(ShadowDialog.getLatestDialog());
		assertTrue(dialog.content().contains("运动量太少"));
		dialog.left().performClick();
		ShadowLooper.idleMainLooper();
		assertNull(SportInfo.getSportInfo(id));
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The two views of CommonDialogWithTitle a test reads and clicks. */
	private static class CommonDialogWithTitleView {
		private final android.app.Dialog dialog;

		CommonDialogWithTitleView(android.app.Dialog dialog) {
			this.dialog = dialog;
		}

		String content() {
			return ((TextView) dialog.findViewById(R.id.dialog_content_textview)).getText().toString();
		}

		android.view.View left() {
			return dialog.findViewById(R.id.dialog_left_btn);
		}
	}
}
