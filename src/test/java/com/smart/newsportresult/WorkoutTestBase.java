package com.smart.newsportresult;

import android.util.SparseIntArray;

import com.baidu.mapapi.model.LatLng;
import com.smart.AppTestBase;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.HrDataCalculateHelper;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.util.PrefUtil;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** Workouts as the live workout screen stores them, kept on the phone or uploaded to the server. */
public abstract class WorkoutTestBase extends AppTestBase {

	@Before
	public void login() {
		PrefUtil.instance().setPref("uid", "1001");
	}

	/**
	 * An outdoor run of km kilometres, 290 s for odd and 310 s for even kilometres, a GPS point every
	 * 500 m and, with heart rate, a pulse a minute: 150 for the first 60% of the run, then 160.
	 */
	protected static void record(long sport_id, int km, boolean withHr) {
		SportParam.SPORT_MODE = 1;
		SportInfo.onSportStart(sport_id);
		HrDataCalculateHelper hrHelper = new HrDataCalculateHelper(sport_id);
		SparseIntArray hrs = new SparseIntArray();
		int duration = km * 300;
		for (int t = 10; withHr && t <= duration; t += 60) {
			int hr = t <= duration * 0.6 ? 150 : 160;
			hrHelper.onReceiveDevData(hr);
			hrs.put(t, hr);
		}
		for (int i = 1; i <= km * 2; i++) {
			GpsInfo.addGpsInfo(sport_id, new LatLng(39.9 + i * 0.0045, 116.4));
		}
		List<KmInfo> kmInfos = new ArrayList<KmInfo>();
		for (int i = 1; i <= km; i++) {
			KmInfo kmInfo = new KmInfo();
			kmInfo.setSport_id(sport_id);
			kmInfo.setDistance(i);
			kmInfo.setSport_time(i % 2 == 1 ? 290 : 310);
			kmInfo.setStep(160);
			kmInfo.setAvg_hr(withHr ? 154 : 0);
			kmInfos.add(kmInfo);
			SportInfo.onSportUpdate(sport_id, kmInfo.getSport_time());
		}
		KmInfo.updateDetailKmInfos(kmInfos);
		HrInfo.saveHrData(sport_id, hrs);
		SportInfo.onSportComplete(sport_id, duration, km * 1000, duration * 160 / 60, 170, 160, 310, 290, 300,
				hrHelper.getMin_hr(), hrHelper.getMax_hr(), hrHelper.getAvg_hr(), hrHelper.getTarget_achieved_hr(),
				hrHelper.getAfb_rate(), 1.04);
		hrHelper.onSportComplete();
	}

	/** Uploads the workout with the app's own sender, then forgets it here, as on a newly set up phone. */
	protected void upload(long sport_id) throws Exception {
		SportDataNetHelper.getInstance().sendSportData2Server(sport_id);
		await(() -> server.sport.sports.containsKey("1001") && server.sport.sports.get("1001").containsKey(sport_id)
				&& !IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().contains(sport_id));
		awaitPool();
		SportInfo.delete(sport_id);
	}
}
