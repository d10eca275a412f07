package com.smart.newsportresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
import com.smart.third.WebChat;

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
		record(SPORT_ID, 6, true);
		upload(SPORT_ID);
		Activity activity = open();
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
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(index).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return activity.findViewById(90001 + index);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void threePagesShowTheDownloadedWorkout() throws Exception {
		Activity activity = openDownloaded();

		View overview = activity.findViewById(90001);
		assertEquals("6", text(overview, R.id.distance_textview));
		assertEquals("00:30:00", text(overview, R.id.duration_textview));
		assertEquals("154次/分钟", text(overview, R.id.avg_hr_textview));

		View analysis = page(activity, 1);
		ListView kms = (ListView) analysis.findViewById(R.id.listview);
		assertEquals(6, kms.getAdapter().getCount());
		View km2 = kms.getAdapter().getView(1, null, kms);
		assertEquals("2 公里", text(km2, R.id.km_textview));
		assertEquals("5'10\"", text(km2, R.id.pace_textview));
		assertEquals("154", text(km2, R.id.hr_textview));

		View hr = page(activity, 2);
		assertEquals("154", text(hr, R.id.avg_hr_textview));
		assertEquals("160", text(hr, R.id.max_hr_textview));
		assertEquals("60%\n有氧", text(hr, R.id.hr_yy_textview));
		assertEquals("40%\n耐力", text(hr, R.id.hr_nl_textview));
		assertEquals("0%\n其他", text(hr, R.id.hr_lower_textview));
		assertEquals("60%\n有氧", text(hr, R.id.result_textview));
		assertEquals(View.GONE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());
		// the track, drawn 800 ms after the overview's load
		assertFalse(((MapView) overview.findViewById(R.id.mapview)).getMap().getOverlays().isEmpty());
	}

	@Test
	public void workoutWithoutHeartRateShowsTheNoDataTip() throws Exception {
		record(SPORT_ID, 3, false);
		Activity activity = open();

		View hr = page(activity, 2);
		assertEquals(View.VISIBLE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());
	}

	@Test
	public void shareSendsThePictureToWeChatAndReportsIt() throws Exception {
		Activity activity = openDownloaded();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		activity.findViewById(R.id.title_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_layout).performClick();

		Bitmap picture = WebChat.getInstance().lastPicture;
		assertNotNull(picture);
		View shareView = activity.findViewById(R.id.sport_share_view);
		assertEquals("6", text(shareView, R.id.distance_textview));
		assertEquals(shareView.findViewById(R.id.top_layout).getWidth(), picture.getWidth());
		await(() -> server.pbl.shares.size() == 1);
		JSONObject share = server.pbl.shares.get(0);
		assertEquals(String.valueOf(SPORT_ID), share.getString("target_id"));
		assertEquals("2", share.getString("type"));
		assertNotNull(share.get("picture"));
	}
}
