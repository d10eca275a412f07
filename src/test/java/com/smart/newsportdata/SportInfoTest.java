/*
 * Checks the sport list SportInfo builds from stored runs, the upload queue, and how downloaded
 * heart rate records replace local ones. Each test logs in as user 1001 and stores runs through
 * the same start, per-km and final update calls the workout screen uses. The tests expect
 * getSportInfos to return rows newest first.
 */
package com.smart.newsportdata;

import static org.junit.Assert.assertEquals;

import android.util.SparseIntArray;

import com.smart.AppTestBase;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SportInfoTest extends AppTestBase {

	@Before
	public void login() {
		PrefUtil.instance().setPref("uid", "1001");
	}

	/**
	 * Epoch seconds for a 1-based month, day and hour of a fixed year in the default time zone;
	 * clear() first zeroes the seconds and milliseconds.
	 */
	private static long time(int month, int day, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2024, month - 1, day, hour, 0);
		return calendar.getTimeInMillis() / 1000;
	}

	private static void run(long sport_id, double distance, int... kmTimes) {
		SportInfo.onSportStart(sport_id);
		for (int kmTime : kmTimes) {
			SportInfo.onSportUpdate(sport_id, kmTime);
		}
		SportInfo.onSportUpdate(sport_id, 1200, distance, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	@Test
	public void recordListIsNewestFirstWithDayCountWeekTotalsAndKmPaces() {
		// Wednesday and Friday of one week, then the Monday after
		long wed = time(3, 6, 8), fri = time(3, 8, 19), mon = time(3, 11, 7);
		run(wed, 3000);
		run(fri, 4000);
		run(mon, 5000);
		SportInfo.onSportUpdate(mon, 330);
		SportInfo.onSportUpdate(mon, 290);
		SportInfo.onSportUpdate(mon, 310);

		List<SportInfo> list = SportInfo.getSportInfos();
		assertEquals(Arrays.asList(mon, fri, wed), Arrays.asList(list.get(0).getSport_id(),
				list.get(1).getSport_id(), list.get(2).getSport_id()));
		// Monday opens a new week, so its row holds only its own 5000 m, while Friday's row holds
		// 3000 + 4000 = 7000 m.
		assertEquals(5000, list.get(0).getWeek_distance(), 0);
		assertEquals(7000, list.get(1).getWeek_distance(), 0);
		assertEquals(3, list.get(0).getDay_sport());
		assertEquals(290, list.get(0).getFastest_pace());
		assertEquals(330, list.get(0).getLowest_pace());
		assertEquals(mon + 1200, list.get(0).getEnd_time());
		// The queue holds every run not yet sent, oldest first, which is the reverse of the list
		// order.
		assertEquals(Arrays.asList(wed, fri, mon), IDataSendRecorderDbHelper.getAllUnSuccessfullSendData());
	}

	@Test
	public void runOnTheYearsLastMondayCountsInTheWeekOfTheNewYear() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2024, Calendar.DECEMBER, 30, 8, 0);
		long dec30 = calendar.getTimeInMillis() / 1000;
		run(time(1, 2, 8), 3000);
		run(dec30, 4000);
		run(dec30 + 3 * 86400, 5000);

		List<SportInfo> list = SportInfo.getSportInfos();
		// Index 1 is the last Monday's run; its week also holds the run three days later, so 4000
		// + 5000 = 9000 m, while the January run stays alone at 3000 m.
		assertEquals(9000, list.get(1).getWeek_distance(), 0);
		assertEquals(3000, list.get(2).getWeek_distance(), 0);
	}

	@Test
	public void downloadedRecordsReplaceTheLocalOnesAndTheQueueKeepsEachSportOnce() {
		long sport_id = time(3, 6, 8);
		SparseIntArray hrs = new SparseIntArray();
		hrs.put(1, 120);
		hrs.put(2, 125);
		HrInfo.saveHrData(sport_id, hrs);
		HrInfo hrInfo = new HrInfo();
		hrInfo.setSport_id(sport_id);
		hrInfo.setSport_time(1);
		hrInfo.setHr(130);
		// Downloaded records replace all local ones of the sport, so of the two saved seconds only
		// the downloaded heart rate of 130 remains.
		HrInfo.updateDetailHrInfos(Arrays.asList(hrInfo));

		assertEquals(1, HrInfo.getHrInfos(sport_id).size());
		assertEquals(130, HrInfo.getHrInfos(sport_id).get(0).getHr());

		IDataSendRecorderDbHelper.onDataSend(sport_id);
		IDataSendRecorderDbHelper.onDataSend(sport_id);
		assertEquals(1, IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().size());
		IDataSendRecorderDbHelper.onDataSendSuccess(sport_id);
		assertEquals(0, IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().size());
	}
}
