/*
 * Exercises the workout result screen with runs stored by WorkoutTestBase.record. It covers the
 * overview, per-km analysis and heart rate pages, the full-screen map with its legend switch, the
 * no-heart-rate tip, and WeChat sharing. Pages are reached through their tabs and found by id
 * 90001 plus their index. Because the screen runs its loads with delays, each step idles
 * Robolectric's main looper for a second or two before checking views.
 */
package com.smart.newsportresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.smart.newsportdata.SportInfo;
import com.smart.third.WebChat;
import com.utils.lib.ss.info.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SportResultActivityTest extends WorkoutTestBase {

	private static final long SPORT_ID = 1700000000L;

	/** The result screen of a workout the phone no longer holds: it downloads it and its pages reload. */
	private Activity openDownloaded() throws Exception {
		// Six km with heart rate are uploaded and then deleted locally, so opening the screen has
		// to fetch the workout from the server.
		record(SPORT_ID, 6, true);
		upload(SPORT_ID);
		Activity activity = open();
		// Lets the download finish, then lets the main looper run the reloads it posts.
		awaitPool();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	private Activity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportResultActivity.class);
		intent.putExtra("sport_id", SPORT_ID);
		return Robolectric.buildActivity(SportResultActivity.class, intent).setup().get();
	}

	/** Selects a page through its tab and lets its delayed loads run. */
	private static View page(Activity activity, int index) {
		// The tabs container's first child holds one view per tab, in page order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(index).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return activity.findViewById(90001 + index);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void threePagesShowTheDownloadedWorkout() throws Exception {
		Activity activity = openDownloaded();

		View overview = activity.findViewById(90001);
		// Six km at 300 s each take 1800 s, shown as 00:30:00. Samples every 60 s from second 10
		// give 30 pulses: 18 of 150 up to second 1080 and 12 of 160. The average is (18 × 150 + 12
		// × 160) / 30 = 154.
		assertEquals("6", text(overview, R.id.distance_textview));
		assertEquals("00:30:00", text(overview, R.id.duration_textview));
		assertEquals("154次/分钟", text(overview, R.id.avg_hr_textview));

		View analysis = page(activity, 1);
		ListView kms = (ListView) analysis.findViewById(R.id.listview);
		assertEquals(6, kms.getAdapter().getCount());
		View km2 = kms.getAdapter().getView(1, null, kms);
		assertEquals("2 公里", text(km2, R.id.km_textview));
		// Even kilometres take 310 s, shown as 5'10".
		assertEquals("5'10\"", text(km2, R.id.pace_textview));
		assertEquals("154", text(km2, R.id.hr_textview));

		View hr = page(activity, 2);
		assertEquals("154", text(hr, R.id.avg_hr_textview));
		assertEquals("160", text(hr, R.id.max_hr_textview));
		// The zone shares come from the same 30 samples: 18 at 150 make 60% aerobic and 12 at 160
		// make 40% endurance.
		assertEquals("60%\n有氧", text(hr, R.id.hr_yy_textview));
		assertEquals("40%\n耐力", text(hr, R.id.hr_nl_textview));
		assertEquals("0%\n其他", text(hr, R.id.hr_lower_textview));
		assertEquals("60%\n有氧", text(hr, R.id.result_textview));
		assertEquals(View.GONE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());
		// the track, drawn 800 ms after the overview's load
		assertFalse(((MapView) overview.findViewById(R.id.mapview)).getMap().getOverlays().isEmpty());
	}

	@Test
	public void theBigMapDrawsTrackAndKmMarkersAndSwitchesItsLegend() throws Exception {
		record(SPORT_ID, 6, true);
		Activity result = open();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// This workout stays local. Tapping the small map starts the big map screen, which the
		// test builds from the captured intent.
		result.findViewById(90001).findViewById(R.id.mapview).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity big = Robolectric.buildActivity(ResultBigMapActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		StringBuilder drawn = new StringBuilder();
		for (Overlay overlay : ((MapView) big.findViewById(R.id.mapview)).getMap().getOverlays()) {
			drawn.append(overlay instanceof Polyline ? "track " + ((Polyline) overlay).getPoints().size()
					: ((Marker) overlay).getZIndex()).append(",");
		}
		// The 12 track points are the two GPS points per km that record adds for 6 km, and the
		// markers are listed by their z-index.
		assertEquals("track 12,0,1,2,3,4,5,6,", drawn.toString()); // the end flag, then the km markers
		assertEquals("配速", text(big, R.id.value_type_textview));
		// In pace mode the slowest split, 310 s, is the legend's low end.
		assertEquals("最慢 5'10\"", text(big, R.id.min_value_textview));

		// The third item opens the value selector; choosing heart rate switches the legend to the
		// 150 and 160 samples and closes the selector.
		big.findViewById(R.id.item_3_imageview).performClick();
		assertEquals(View.VISIBLE, big.findViewById(R.id.select_layout).getVisibility());
		big.findViewById(R.id.hr_select_layout).performClick();
		assertEquals("心率", text(big, R.id.value_type_textview));
		assertEquals("最小 150 次/分钟", text(big, R.id.min_value_textview));
		assertEquals("最大 160 次/分钟", text(big, R.id.max_value_textview));
		assertEquals(View.GONE, big.findViewById(R.id.select_layout).getVisibility());
	}

	@Test
	public void workoutWithoutHeartRateShowsTheNoDataTip() throws Exception {
		// Three km without heart rate, kept on the phone.
		record(SPORT_ID, 3, false);
		Activity activity = open();

		View hr = page(activity, 2);
		assertEquals(View.VISIBLE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());
	}

	@Test
	public void heartRateArrivingLaterHidesTheTipAndKeepsTheAerobicZoneSelected() throws Exception {
		record(SPORT_ID, 3, true);
		SportInfo sportInfo = SportInfo.getSportInfo(SPORT_ID);
		// Stores the sport with no average heart rate, so the page first shows the tip.
		sportInfo.setAvg_hr(0);
		SportInfo.updateDetailSport(sportInfo);
		Activity activity = open();
		View hr = page(activity, 2);
		assertEquals(View.VISIBLE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());

		// two detail updates, the second bringing the heart rate again
		sportInfo.setAvg_hr(154);
		for (int i = 0; i < 2; i++) {
			// Each pass stores the row and sends the broadcast the screen listens for. After both
			// passes the tip is gone and the aerobic bar keeps its 65 dp height.
			SportInfo.updateDetailSport(sportInfo);
			activity.sendBroadcast(new Intent("LD_AIMERsportDetailUpdated"));
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		}
		assertEquals(View.GONE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());
		assertEquals(DeviceInfo.dip2px(activity, 65), hr.findViewById(R.id.hr_yy_textview).getLayoutParams().height);
	}

	@Test
	public void shareSendsThePictureToWeChatAndReportsIt() throws Exception {
		Activity activity = openDownloaded();
		// An extra idle lets the overview's delayed loads finish before sharing.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		activity.findViewById(R.id.title_right_btn).performClick();
		// The share button opens a dialog, and its WeChat item renders the share view into the
		// picture handed to WebChat.
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_layout).performClick();

		Bitmap picture = WebChat.getInstance().lastPicture;
		assertNotNull(picture);
		View shareView = activity.findViewById(R.id.sport_share_view);
		assertEquals("6", text(shareView, R.id.distance_textview));
		assertEquals(shareView.findViewById(R.id.top_layout).getWidth(), picture.getWidth());
		// The share is also reported to the server, with the sport id as its target.
		await(() -> server.pbl.shares.size() == 1);
		JSONObject share = server.pbl.shares.get(0);
		assertEquals(String.valueOf(SPORT_ID), share.getString("target_id"));
		assertEquals("2", share.getString("type"));
		assertNotNull(share.get("picture"));
	}
}
