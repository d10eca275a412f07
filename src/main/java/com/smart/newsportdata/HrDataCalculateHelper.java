/*
 * Builds heart-rate statistics for one workout as samples arrive, live or replayed from offline
 * data, then writes one ResultHr per zone when the workout ends. Zone lower bounds come from
 * HeartRateCalculateHelper at construction, and HrHelper maps each sample to zone 0..5. The min,
 * max, average and percentage getters read the running counters and can be called at any time.
 */
package com.smart.newsportdata;

import com.smart.newsport.SportParam;
import com.smart.sportdata.HeartRateCalculateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次运动的心率统计：最低、最高、平均心率，心率在目标范围内的比例，以及各心率区间所占的比例
 * （结束时存为 ResultHr）。运动中和脱机数据都按收到的每个心率计数，0 表示没有测到心率，不计入。
 */
public class HrDataCalculateHelper {

	private long sport_id = 0;

	/** 区间下限：轻松、有氧、耐力、无氧、极限 */
	private int[] hr_ranges = new int[5];
	private HrHelper hrHelper = null;

	private int min_hr = 0;
	private int max_hr = 0;
	private long total_hr = 0;
	private int hr_count = 0;
	/** 在目标心率范围内的次数 */
	private int target_count = 0;
	/** 各区间（0 其他，1~5）的次数 */
	private int[] range_counts = new int[6];

	public HrDataCalculateHelper(long sport_id) {
		this.sport_id = sport_id;
		for (int i = 0; i < hr_ranges.length; i++) {
			// Element 0 of getGoalHr(1..5) is taken as each zone's lower bound, so hr_ranges[0] is
			// where zone 1 starts.
			hr_ranges[i] = HeartRateCalculateHelper.getGoalHr(i + 1)[0];
		}
		hrHelper = new HrHelper(hr_ranges);
	}

	public int[] getHrRanges() {
		return hr_ranges;
	}

	/**
	 * 运动中收到的心率
	 */
	public void onReceiveDevData(int hr) {
		if (hr <= 0) {
			return;
		}
		// The first sample always sets min_hr, because min_hr starts at 0 and no real sample would
		// be lower.
		if (hr_count == 0 || hr < min_hr) {
			min_hr = hr;
		}
		if (hr > max_hr) {
			max_hr = hr;
		}
		total_hr += hr;
		hr_count++;
		// Counted only when both target bounds are non-zero. SportParam is read at every sample,
		// so a target change mid-workout affects only later samples.
		if (SportParam.TARGET_MIN_HR != 0 && SportParam.TARGET_MAX_HR != 0 && hr >= SportParam.TARGET_MIN_HR
				&& hr <= SportParam.TARGET_MAX_HR) {
			target_count++;
		}
		range_counts[hrHelper.getHr_range_type(hr)]++;
	}

	/**
	 * 脱机数据的心率（每秒一个）
	 */
	public void onReceiveOfflineDevData(int hr, int steps, int sport_time) {
		onReceiveDevData(hr);
	}

	public void onSportComplete() {
		saveResultHrs();
	}

	public void onOfflineDataComplete() {
		saveResultHrs();
	}

	/**
	 * 各区间的心率范围和所占比例；没有心率时不存
	 */
	private void saveResultHrs() {
		if (hr_count == 0) {
			return;
		}
		List<ResultHr> list = new ArrayList<ResultHr>();
		for (int type = 0; type < range_counts.length; type++) {
			ResultHr resultHr = new ResultHr();
			resultHr.setSport_id(sport_id);
			resultHr.setSport_type(type);
			// Zone 0 runs from 0 to zone 1's bound, zone k from its own bound to the next one, and
			// zone 5 is capped by getMax_hr; bounds 100, 120, 140, 160 and 180 make zone 2 span
			// 120 to 140.
			resultHr.setMin_hr(type == 0 ? 0 : hr_ranges[type - 1]);
			resultHr.setMax_hr(type < hr_ranges.length ? hr_ranges[type] : HeartRateCalculateHelper.getMax_hr());
			// Each ratio is rounded on its own, so the six ratios need not add up to exactly 100.
			resultHr.setRatio(getPercent(range_counts[type]));
			list.add(resultHr);
		}
		ResultHr.updateDetailResultHrs(list);
	}

	private int getPercent(int count) {
		// Rounded to a whole percent: 1 of 3 samples gives 33, and 2 of 3 gives 67.
		return hr_count == 0 ? 0 : Math.round(count * 100f / hr_count);
	}

	public int getMin_hr() {
		return min_hr;
	}

	public int getMax_hr() {
		return max_hr;
	}

	public int getAvg_hr() {
		// Integer division truncates, e.g. a total of 301 over 2 samples gives 150.
		return hr_count == 0 ? 0 : (int) (total_hr / hr_count);
	}

	/**
	 * 心率在目标范围内的比例（%）
	 */
	public int getTarget_achieved_hr() {
		return getPercent(target_count);
	}

	/**
	 * 有氧燃脂区间所占的比例（%）
	 */
	public int getAfb_rate() {
		// Index 2 is the second zone, aerobic in the hr_ranges order.
		return getPercent(range_counts[2]);
	}
}
