/*
 * Exercises the sport tab of MainActivity for a user whose profile comes from the test server.
 * Setup stores preset sport parameters. Each case then opens screens through taps, builds each
 * started activity by hand with next, and passes results back with receiveResult before it reads
 * the tab's labels. The cases cover preset and custom distance, time and heart-rate targets, a
 * duplicate custom time, and starting a workout with GPS on or off.
 */
package com.smart.newsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.main.MainActivity;
import com.smart.newsportting.SportActivity;
import com.smart.user.UserInfo;
import com.smart.user.UserNetHelper;
import com.smart.util.PrefUtil;
import com.smart.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sport tab of MainActivity: picking a target and starting a workout. */
public class SportTabTest extends AppTestBase {

	private SportMainNewView tab;

	@Before
	public void openSportTab() throws Exception {
		PrefUtil.instance().setPref("uid", "1001");
		JSONObject me = new JSONObject();
		me.put("uid", "1001");
		me.put("nickname", "跑者");
		me.put("height", 175);
		me.put("weight", 65);
		me.put("birthday", "1990-05-01");
		server.user.accounts.put("13800000000", me);
		// The profile must be complete before the main screen is built, hence the await.
		UserNetHelper.getUserInfo(RuntimeEnvironment.getApplication()); // as after a login
		await(() -> UserInfo.checkUserInfoComplete());
		// These statics are set before the tab is built; the default target text 目标 5 公里 follows
		// from TARGET_DISTANCE 5000.
		SportParam.SPORT_MODE = 1;
		SportParam.SPORT_TYPE = 2;
		SportParam.TARGET_DISTANCE = 5000;
		SportParam.SPORT_HR_TYPE = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab = (SportMainNewView) main.findViewById(555);
	}

	private String target() {
		return ((TextView) tab.findViewById(R.id.item_2_result_textview)).getText().toString();
	}

	/** Builds the activity the app last started, checking it is the expected one. */
	private static <T extends Activity> T next(Class<T> type) {
		// Taking the intent removes it from the queue, so the next call returns the activity
		// started after it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the target chooser from the tab and picks its row 2 (distance) or 3 (time). */
	private <T extends Activity> T openTargets(int row, Class<T> type) {
		// Item 2 on the tab opens SportTypeSelectActivity, and the row id passed in then picks
		// which target screen starts.
		tab.findViewById(R.id.item_2_layout).performClick();
		next(SportTypeSelectActivity.class).findViewById(row).performClick();
		return next(type);
	}

	/** Opens the custom screen with the title's right button, turns its wheel to index, saves. */
	private static Activity saveCustom(Activity list, Class<? extends Activity> type, int index) {
		list.findViewById(R.id.title_right_btn).performClick();
		Activity custom = next(type);
		((WheelView) custom.findViewById(R.id.wheelview)).setCurrentItem(index);
		custom.findViewById(R.id.title_right_btn).performClick();
		return custom;
	}

	@Test
	public void aPresetAndAStoredCustomDistanceBecomeTheTarget() throws Exception {
		DistanceActivity distances = openTargets(R.id.item_2_layout, DistanceActivity.class);
		distances.findViewById(R.id.item_4_layout).performClick(); // 10 公里
		// Idling the main looper delivers the change to the tab before its label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("目标 10 公里", target());
		assertTrue(distances.isFinishing());

		distances = openTargets(R.id.item_2_layout, DistanceActivity.class);
		// Wheel index 3, counted from 0, lands on 7 km, which the checks below expect as 7000
		// metres.
		Activity custom = saveCustom(distances, CustomDistanceActivity.class, 3); // 2 4 6 [7]
		assertTrue(custom.isFinishing());
		// The custom screen's result is handed to the list screen by hand; the list screen then
		// stores the target and sends it to the server.
		shadowOf(distances).receiveResult(custom.getIntent(), shadowOf(custom).getResultCode(),
				shadowOf(custom).getResultIntent());
		assertEquals(7000, CustomDistance.getCustomDistances().get(0).getDistance());
		await(() -> server.custom.targets.containsKey("1001"));
		assertEquals(7000, server.custom.targets.get("1001").get(0).getIntValue("distance"));

		android.widget.ListView list = (android.widget.ListView) distances.findViewById(R.id.listview);
		// Row 0 is the custom distance just saved, so tapping it sets a 7 km target.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("目标 7 公里", target());
	}

	@Test
	public void aPresetAndAStoredCustomHeartRateZoneShowOnTheTab() throws Exception {
		tab.findViewById(R.id.item_3_layout).performClick();
		HrZoneActivity zones = next(HrZoneActivity.class);
		zones.findViewById(R.id.item_3_layout).performClick(); // the presets' row 3
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("耐力锻炼模式", ((TextView) tab.findViewById(R.id.item_3_result_textview)).getText().toString());
		assertTrue(zones.isFinishing());

		tab.findViewById(R.id.item_3_layout).performClick();
		zones = next(HrZoneActivity.class);
		zones.findViewById(R.id.title_right_btn).performClick();
		Activity custom = next(CustomHrActivity.class);
		custom.findViewById(R.id.title_right_btn).performClick(); // 150~180, as the wheels open
		shadowOf(zones).receiveResult(custom.getIntent(), shadowOf(custom).getResultCode(),
				shadowOf(custom).getResultIntent());
		assertEquals(180, CustomHr.getCustomHrs().get(0).getMax());
		await(() -> server.custom.targets.containsKey("1001"));
		JSONObject sent = server.custom.targets.get("1001").get(0);
		// The server records this target with type 3 and with both bounds.
		assertEquals(3, sent.getIntValue("type"));
		assertEquals(150, sent.getIntValue("min_hr"));
		assertEquals(180, sent.getIntValue("max_hr"));

		android.widget.ListView list = (android.widget.ListView) zones.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("150~180 次/分钟", ((TextView) tab.findViewById(R.id.item_3_result_textview)).getText().toString());
	}

	@Test
	public void aPresetTimeBecomesTheTarget() throws Exception {
		TimeActivity times = openTargets(R.id.item_3_layout, TimeActivity.class);
		times.findViewById(R.id.item_2_layout).performClick(); // 30 分钟
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("目标 30 分钟", target());
		assertEquals(1800, SportParam.TARGET_TIME);
	}

	@Test
	public void aTapOnThePresetTimesFooterPicksNoCustomTime() throws Exception {
		CustomTime.save(2700);
		TimeActivity times = openTargets(R.id.item_3_layout, TimeActivity.class);
		android.widget.ListView list = (android.widget.ListView) times.findViewById(R.id.listview);
		// Position 1 points past the single custom row; the tap must neither close the screen nor
		// change the target.
		list.performItemClick(list.getChildAt(1), 1, 0); // the footer's background, below the one custom row
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(times.isFinishing());
		// The target is still the one built from the setup's 5000.
		assertEquals("目标 5 公里", target());
	}

	@Test
	public void aCustomTimeAlreadyStoredIsRefused() throws Exception {
		TimeActivity times = openTargets(R.id.item_3_layout, TimeActivity.class);
		times.findViewById(R.id.title_right_btn).performClick();
		Activity custom = next(CustomTimeActivity.class);
		// 45 minutes arrive from the server (another phone) while the wheel is open on them
		((WheelView) custom.findViewById(R.id.wheelview)).setCurrentItem(42); // 1..9 11..29 31..[45]
		// The value is added on the server and fetched back, so it is stored locally before save
		// is pressed.
		CustomDataNetHelper.getInstance().addDuration(2700);
		await(() -> server.custom.targets.containsKey("1001"));
		CustomDataNetHelper.getInstance().getCustomData();
		await(() -> CustomTime.customTimeExist(2700));

		custom.findViewById(R.id.title_right_btn).performClick();
		assertFalse(custom.isFinishing());
		// The duplicate is refused with a toast, and the screen stays open.
		assertEquals("自定义的时间已存在，请重新选择", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOutdoorStartWithGpsOnCountsDownAndOpensTheWorkout() throws Exception {
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS on, the start button goes straight to the countdown instead of the GPS dialog.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		tab.findViewById(R.id.item_1_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.out_door_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("室外", ((TextView) tab.findViewById(R.id.item_1_result_textview)).getText().toString());

		tab.findViewById(R.id.start_sport_textview).performClick();
		SportStartCounterDialog counter = (SportStartCounterDialog) ShadowDialog.getLatestDialog();
		TextView number = (TextView) counter.findViewById(R.id.num_textview);
		StringBuilder shown = new StringBuilder();
		// Ten half-second steps cover 5 seconds. A label is recorded only while the dialog shows
		// and when it differs from the last one recorded, so each step of the countdown appears
		// once.
		for (int i = 0; i < 10; i++) { // 5 s
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (counter.isShowing() && !shown.toString().endsWith(number.getText() + ",")) {
				shown.append(number.getText()).append(",");
			}
		}
		assertEquals("3,2,1,Go !,", shown.toString());
		assertFalse(counter.isShowing());

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SportActivity.class.getName(), started.getComponent().getClassName());
		// what the workout reads: the stored parameters, with the zone's heart rates filled in
		SportParam.SPORT_MODE = 0;
		SportParam.TARGET_DISTANCE = 0;
		SportParam.recover();
		assertEquals(1, SportParam.SPORT_MODE);
		assertEquals(2, SportParam.SPORT_TYPE);
		assertEquals(5000, SportParam.TARGET_DISTANCE, 0);
		assertEquals(2, SportParam.SPORT_HR_TYPE);
		// The zone's bounds are filled in: the minimum is positive and the maximum is above it.
		assertTrue(SportParam.TARGET_MIN_HR > 0 && SportParam.TARGET_MAX_HR > SportParam.TARGET_MIN_HR);
	}

	@Test
	public void goingOnWithGpsOffStillCountsDown() throws Exception {
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tab.findViewById(R.id.start_sport_textview).performClick();
		assertEquals("GPS未开启", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_textview)).getText().toString());
		// The left button goes on without GPS, so the next dialog shown must be the countdown.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick(); // 继续运动
		assertTrue(ShadowDialog.getLatestDialog() instanceof SportStartCounterDialog);
	}
}
