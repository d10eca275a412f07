/*
 * Drives SportDataNetHelper against the test server through four paths. It uploads a finished
 * sport with its GPS, heart rate, per-km and pitch records, and deletes a sport too short to keep.
 * It also downloads a sport's detail back into the local tables, and covers the upload and
 * personal-record sync that follow login. Each test stores the same sport through recordSport and
 * triggers the helper. Because the helper finishes its work later, each test then waits on the
 * upload queue or a local table before checking.
 */
package com.smart.newsportdata_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smart.AppTestBase;
import com.smart.db.ISqliteDataBase;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.SportInfo;
import com.smart.start.LoginActivity;
import com.smart.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SportDataNetHelperTest extends AppTestBase {

	private static final long SPORT_ID = 1700000000L;

	@Before
	public void login() {
		PrefUtil.instance().setPref("uid", "1001");
	}

	/** A sport as the workout screen leaves it: its row, queued for upload, with its per-second and per-km records. */
	private static void recordSport(int duration, double distance) {
		SportInfo.onSportStart(SPORT_ID);
		SportInfo.onSportComplete(SPORT_ID, duration, distance, 1600, 170, 160, 330, 290, 300,
				90, 172, 150, 80, 60, 0.8);

		List<GpsInfo> gpsInfos = new ArrayList<GpsInfo>();
		List<KmInfo> kmInfos = new ArrayList<KmInfo>();
		SparseIntArray hrs = new SparseIntArray();
		SparseIntArray pitches = new SparseIntArray();
		// Each list gets six entries: latitude 39.9 + i × 0.001, heart rate 140 + i at second i ×
		// 60, pitch 160 + i, and a 300 s km. Entry 5 of the lists is therefore 39.906, 146 and
		// 166.
		for (int i = 1; i <= 6; i++) {
			GpsInfo gpsInfo = new GpsInfo();
			gpsInfo.setSport_id(SPORT_ID);
			gpsInfo.setLatitude(39.9 + i * 0.001);
			gpsInfo.setLongitude(116.4);
			gpsInfos.add(gpsInfo);

			KmInfo kmInfo = new KmInfo();
			kmInfo.setSport_id(SPORT_ID);
			kmInfo.setDistance(i);
			kmInfo.setSport_time(300);
			kmInfos.add(kmInfo);

			hrs.put(i * 60, 140 + i);
			pitches.put(i, 160 + i);
		}
		GpsInfo.updateDetailGpsInfos(gpsInfos);
		KmInfo.updateDetailKmInfos(kmInfos);
		HrInfo.saveHrData(SPORT_ID, hrs);
		PitchInfo.savePitchInfos(SPORT_ID, pitches);
	}

	@Test
	public void finishedSportIsUploadedWithItsRecordsAndLeavesTheQueue() throws Exception {
		recordSport(1800, 6000);
		assertEquals(SPORT_ID, (long) IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().get(0));

		SportDataNetHelper.getInstance().sendSportData2Server(SPORT_ID);
		await(() -> IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty());

		// The server keeps uploads by uid, then by sport id. The sport row and the gps, hr, pace,
		// pitch and record arrays arrive as separate fields of one object.
		JSONObject uploaded = server.sport.sports.get("1001").get(SPORT_ID);
		assertEquals(6000, uploaded.getJSONObject("sport").getDoubleValue("distance"), 0);
		assertEquals(1800, uploaded.getJSONObject("sport").getIntValue("duration"));
		assertEquals(6, uploaded.getJSONArray("gps").size());
		assertEquals(39.906, uploaded.getJSONArray("gps").getJSONObject(5).getDoubleValue("latitude"), 1e-9);
		assertEquals(146, uploaded.getJSONArray("hr").getJSONObject(5).getIntValue("hr"));
		assertEquals(6, uploaded.getJSONArray("pace").size());
		assertEquals(166, uploaded.getJSONArray("pitch").getJSONObject(5).getIntValue("pitch"));
		// 5 km reached after 5 × 300 s
		assertEquals(1500, uploaded.getJSONArray("record").getJSONObject(0).getIntValue("record_duration"));
		// Uploading leaves the local row in place.
		assertEquals(SPORT_ID, SportInfo.getSportInfo(SPORT_ID).getSport_id());
	}

	@Test
	public void tooShortSportIsDeletedInsteadOfUploaded() throws Exception {
		// A sport of 120 s and 400 m is too short to keep, so the send deletes the row and its
		// records and posts nothing to the server.
		recordSport(120, 400);

		SportDataNetHelper.getInstance().sendSportData2Server(SPORT_ID);
		awaitPool();

		assertNull(SportInfo.getSportInfo(SPORT_ID));
		assertTrue(IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty());
		assertTrue(GpsInfo.getGpsInfos(SPORT_ID).isEmpty());
		assertTrue(HrInfo.getHrInfos(SPORT_ID).isEmpty());
		// Passing the map's content as the message shows what was posted if the check fails.
		assertTrue(server.sport.sports.toString(), server.sport.sports.isEmpty());
	}

	@Test
	public void detailOfASportNotStoredHereBringsItsRecordsBack() throws Exception {
		recordSport(1800, 6000);
		SportDataNetHelper.getInstance().sendSportData2Server(SPORT_ID);
		await(() -> IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty());
		// Deleting after the upload leaves the sport only on the server, as on another phone.
		SportInfo.delete(SPORT_ID);
		assertNull(SportInfo.getSportInfo(SPORT_ID));

		SportDataNetHelper.getInstance().getSportDetail(SPORT_ID);
		// Waits until all six pitch records are back before reading the other tables.
		await(() -> PitchInfo.getPitchInfos(SPORT_ID).size() == 6);

		SportInfo sportInfo = SportInfo.getSportInfo(SPORT_ID);
		assertEquals(6000, sportInfo.getDistance(), 0);
		assertEquals(1, sportInfo.getSysn());
		assertEquals(6, GpsInfo.getGpsLatLngs(SPORT_ID).size());
		// The first heart rate back is 141, the sample recordSport stored at second 60.
		assertEquals(141, HrInfo.getHrInfos(SPORT_ID).get(0).getHr());
		assertEquals(6, KmInfo.getKmInfos(SPORT_ID).get(5).getDistance(), 0);
	}

	@Test
	public void afterLoginTheUnsentSportIsUploadedAndThePersonalRecordsComeDown() throws Exception {
		recordSport(1800, 6000);
		// An earlier, longer run of the user's is on the server already.
		JSONObject earlier = new JSONObject();
		// Its 10000 m beats the local sport's 6000 m, which is why the record checked below points
		// at this sport and not at SPORT_ID.
		earlier.put("sport", JSON.parseObject("{sport_id:1600000000,distance:10000,duration:3600}"));
		earlier.put("record", new JSONArray());
		server.sport.sports.put("1001", new HashMap<>(Collections.singletonMap(1600000000L, earlier)));
		// An account the login screen can match against the phone number and password typed below.
		server.user.accounts.put("13800000001", JSON.parseObject("{uid:'1001',phone:'13800000001',password:'secret1'}"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.tel_edittext)).setText("13800000001");
		((EditText) login.findViewById(R.id.pwd_edittext)).setText("secret1");
		// Logging in through the real screen uploads the queued sport and brings the user's
		// personal records into recordinfo.
		login.findViewById(R.id.login_tv).performClick();
		await(() -> IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty());
		awaitPool();

		assertEquals(6000, server.sport.sports.get("1001").get(SPORT_ID).getJSONObject("sport").getDoubleValue("distance"), 0);
		// The longest distance (record type 1) is stored on the sport that set it.
		Cursor record = ISqliteDataBase.getSqLiteDatabase().rawQuery(
				"select sport_id, record_duration from recordinfo where uid = ? and record_type = 1", new String[] { "1001" });
		assertTrue(record.moveToFirst());
		assertEquals(1600000000L, record.getLong(0));
		assertEquals(3600, record.getInt(1));
		record.close();
	}
}
