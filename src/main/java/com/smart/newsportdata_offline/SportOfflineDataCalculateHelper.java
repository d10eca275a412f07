/*
 * Runs on its own thread and turns a device's offline samples into one finished sport, one {heart
 * rate, steps} sample per second. It first registers the sport with mode 3, starts it, and adds it
 * to the sport list. It then feeds every sample to the heart-rate and step helpers and finishes
 * both. The summary comes from their results and is saved with onSportComplete, and only then is
 * the upload to the server started.
 */
package com.smart.newsportdata_offline;

import com.smart.newsportdata.HrDataCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata.StepsDataCalculateHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 把设备的一段脱机数据（每秒一个 {心率, 步数}）算成一次运动（脱机运动，sport_mode 3）：
 * 建立运动记录并加入待发送，按室内方式由步数算距离，保存心率、步频和统计，然后上传。
 */
public class SportOfflineDataCalculateHelper extends Thread {

	private long sport_id = 0;
	private LinkedList<int[]> data = null;

	/**
	 * @param time 这段数据开始的时间（秒），作为运动ID
	 */
	public SportOfflineDataCalculateHelper(long time, LinkedList<int[]> data) {
		// The start time becomes the sport_id, so two segments with the same start time map to the
		// same sport.
		this.sport_id = time;
		this.data = data;
	}

	@Override
	public void run() {
		SportInfo.onSportStart(sport_id);
		SportInfo sportInfo = SportInfo.getSportInfo(sport_id);
		sportInfo.setSport_mode(3);
		sportInfo.setSport_type(1);
		sportInfo.setSport_hr_type(0);
		sportInfo.setTarget_distance(0);
		sportInfo.setTarget_duration(0);
		sportInfo.setTarget_min_hr(0);
		sportInfo.setTarget_max_hr(0);
		List<SportInfo> list = new ArrayList<SportInfo>();
		list.add(sportInfo);
		SportInfo.addSportInofs(list);

		OfflineHrDataHelper offlineHrDataHelper = new OfflineHrDataHelper(sport_id, data);
		OfflineStepDataHelper offlineStepDataHelper = new OfflineStepDataHelper(sport_id, data);
		double total_meters = 0;
		int sport_time = 0;
		// Each sample is one second, so sport_time runs 0, 1, 2 and so on. The distance computed
		// after each sample is passed into the next call, so the step helper always works from the
		// running total.
		for (int[] value : data) {
			offlineHrDataHelper.onReceiveOfflineDevData(value[0], value[1], sport_time);
			offlineStepDataHelper.onReceiveDevData(value[0], value[1], sport_time, total_meters);
			total_meters = offlineStepDataHelper.calculateOfflineDistance();
			sport_time++;
		}
		offlineHrDataHelper.onOfflineDataComplete();
		offlineStepDataHelper.onOfflineDataComplete();

		HrDataCalculateHelper hrHelper = offlineHrDataHelper.getHrDataCalculateHelper();
		StepsDataCalculateHelper stepsHelper = offlineStepDataHelper.getStepsDataCalculateHelper();
		// Duration in seconds is the sample count.
		int duration = data.size();
		// Seconds per kilometre, e.g. 1800 samples over 4500 m gives 1800*1000/4500 = 400. A zero
		// distance yields 0 instead of dividing by zero.
		int avg_pace = total_meters > 0 ? MathUtil.double2Integer(duration * 1000 / total_meters) : 0;
		SportInfo.onSportComplete(sport_id, duration, total_meters, stepsHelper.getTotalSteps(),
				stepsHelper.getMaxPitch(), stepsHelper.getAvgPitch(), avg_pace, avg_pace, avg_pace,
				hrHelper.getMin_hr(), hrHelper.getMax_hr(), hrHelper.getAvg_hr(), 0, hrHelper.getAfb_rate(),
				stepsHelper.getAvgStride());

		// Runs after onSportComplete, so the upload sees the stored summary.
		SportDataNetHelper.getInstance().sendSportData2Server(sport_id);
	}
}
