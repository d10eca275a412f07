/*
 * Turns the per-second ticks, device readings and distance updates of one activity into live
 * figures and stored records. onTimeFlip drives the per-minute saves. onReceiveDevData feeds heart
 * rate, steps and indoor distance. onDistanceChanged drives track points, kilometre splits,
 * landmark records and live pace. total_time and total_distance are shared between these paths, so
 * each path uses whatever the other set last. onSportComplete writes the leftover segment, heart
 * data and final totals.
 */
package com.smart.newsportdata;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.smart.newsport.SportParam;
import com.smart.sport.SportsStride;
import com.smart.sport.StrideHelper;
import com.smart.util.BroadcastUtil;
import com.smart.voice.SportVoiceHelper;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 运动中的计算：建立这次运动的记录和语音，按秒（onTimeFlip）、设备数据（心率、步数）和距离计算
 * 配速、步频、每公里的配速/心率/步频，运动中保存轨迹点、每公里、每分钟的数据和运动统计，
 * 结束时（onSportComplete）保存最终结果并播报。所有方法都在主线程调用。
 */
public class SportCalculateHelper {

	/** 计算实时配速所用的时间段（秒） */
	private static final int PACE_SECONDS = 30;
	/** 5公里、10公里、半程、全程马拉松（米），记录类型 4~7 */
	private static final double[] LANDMARKS = new double[] { 5000, 10000, SportParam.HALF_MARATHOM_METER,
			SportParam.MARATHOM_METER };

	private long sport_id = 0;
	/**
	 * Copied from SportParam.SPORT_MODE at construction; value 2 selects the indoor path, and any
	 * other value saves outdoor track points.
	 */
	private int sport_mode = 1;

	private SportVoiceHelper sportVoiceHelper = null;
	private StepsDataCalculateHelper stepsDataCalculateHelper = null;
	private HrDataCalculateHelper hrDataCalculateHelper = null;
	private SportCalculateListener sportCalculateListener = null;

	/** 运动时间（秒），暂停不计 */
	private int total_time = 0;
	/** 总距离（米） */
	private double total_distance = 0;
	/** 实时配速（秒/公里） */
	private int current_pace = 0;
	/** 实时步频 */
	private int current_pitch = 0;

	/** 最近的 {运动时间, 总距离}，用于实时配速 */
	private LinkedList<double[]> pace_points = new LinkedList<double[]>();

	/** 心率：运动时间（秒）→ 心率 */
	private SparseIntArray hr_array = new SparseIntArray();

	/** 每分钟步频：分钟 → 步频 */
	private SparseIntArray pitch_array = new SparseIntArray();
	private List<MinPace> minPaces = new ArrayList<MinPace>();
	/**
	 * Total distance at the last full minute, so the next minute's distance is the difference.
	 */
	private double last_min_distance = 0;

	/** 已跑完的公里数 */
	private int km_count = 0;
	/**
	 * Activity time at the last completed kilometre; each split's time is measured from here.
	 */
	private int last_km_time = 0;
	/**
	 * Sum and count of heart readings since the last kilometre, reset in onKm, giving the split's
	 * average heart rate.
	 */
	private long km_hr_total = 0;
	private int km_hr_count = 0;
	private LatLng last_latLng = null;
	private List<KmInfo> kmInfos = new ArrayList<KmInfo>();
	/** 第几公里 → 用时（秒）、平均心率、步频 */
	private SparseIntArray km_paces = new SparseIntArray();
	private SparseIntArray km_hrs = new SparseIntArray();
	private SparseIntArray km_pitchs = new SparseIntArray();
	/**
	 * Shortest and longest kilometre time in seconds; 0 while no kilometre has finished.
	 */
	private int fastest_pace = 0;
	private int lowest_pace = 0;

	/** 下一个要记录的里程碑 */
	private int landmark_index = 0;

	/** 室内：按步频的步长算出的距离 */
	private SparseArray<Double> strideArray = null;
	private double indoor_total_distance = 0;

	public SportCalculateHelper(long sport_id) {
		this.sport_id = sport_id;
		this.sport_mode = SportParam.SPORT_MODE;
		SportInfo.onSportStart(sport_id);
		stepsDataCalculateHelper = new StepsDataCalculateHelper(sport_id);
		hrDataCalculateHelper = new HrDataCalculateHelper(sport_id);
		sportVoiceHelper = new SportVoiceHelper(this);
	}

	public void setSportCalculateListener(SportCalculateListener sportCalculateListener) {
		this.sportCalculateListener = sportCalculateListener;
	}

	/**
	 * 心率区间下限：轻松、有氧、耐力、无氧、极限
	 */
	public int[] getHrRanges() {
		return hrDataCalculateHelper.getHrRanges();
	}

	/**
	 * 每运动一秒调用一次；整分钟时记录这一分钟的步频、配速和运动统计
	 */
	public void onTimeFlip(int total_seconds) {
		total_time = total_seconds;
		// A multiple of 60 marks a full minute; 0 also passes the test, so a call with 0 runs
		// onMinute(0).
		boolean real1min = total_seconds % 60 == 0;
		current_pitch = stepsDataCalculateHelper.getMinSteps(real1min, total_seconds);
		if (sportCalculateListener != null) {
			sportCalculateListener.onPicthChg(current_pitch);
		}

		if (real1min) {
			onMinute(total_seconds / 60);
		}

		sportVoiceHelper.speak(total_seconds, total_distance);
	}

	private void onMinute(int minute) {
		// The whole map is passed each minute, not just the new entry.
		pitch_array.put(minute, current_pitch);
		PitchInfo.savePitchInfos(sport_id, pitch_array);

		double min_distance = MathUtil.subtract(total_distance, last_min_distance);
		MinPace minPace = new MinPace();
		minPace.setSport_id(sport_id);
		minPace.setMinute(minute);
		// Pace is 60000 over the minute's metres, e.g. 200 m gives 300 s/km; a minute with no
		// distance stores 0 instead of dividing by zero.
		minPace.setPace(min_distance > 0 ? MathUtil.double2Integer(60 * 1000 / min_distance) : 0);
		minPaces.add(minPace);
		MinPace.updateDetailMinPaces(minPaces);

		// 这一分钟的平均步长记到这个步频上，室内按步频算距离时使用
		if (current_pitch > 0 && min_distance > 0) {
			// Metres per step to two decimals, e.g. 150 m at cadence 180 gives 0.83. The cached
			// table is then cleared, so the next indoor reading reloads it.
			SportsStride.upate(current_pitch, MathUtil.divide(min_distance, current_pitch, 2));
			strideArray = null;
		}
		last_min_distance = total_distance;

		saveSportInfo(false);
	}

	/**
	 * 设备数据：心率和这次的步数
	 */
	public void onReceiveDevData(int hr, int step) {
		if (hr > 0) {
			hrDataCalculateHelper.onReceiveDevData(hr);
			// Keyed by activity second, so two readings in the same second keep only the later
			// one.
			hr_array.put(total_time, hr);
			km_hr_total += hr;
			km_hr_count++;
			sportVoiceHelper.speakByHr(hr);
		}

		stepsDataCalculateHelper.onReceiveDevData(hr, step, total_distance);

		// 室内：步数 × 当前步频的步长
		if (sport_mode == 2) {
			if (strideArray == null) {
				strideArray = SportsStride.getStrides();
			}
			// Falls back to StrideHelper's default when no stride is stored for the current
			// cadence; e.g. 3 steps at 0.8 m add 2.4 m.
			double stride = strideArray.get(current_pitch, StrideHelper.getDefValue(current_pitch));
			indoor_total_distance = MathUtil.add(indoor_total_distance, MathUtil.multiply(step, stride));
			if (sportCalculateListener != null) {
				sportCalculateListener.onIndoor_mode_distance_chg(indoor_total_distance);
			}
		}
	}

	/**
	 * 总距离变化（米）；室外时 latLng 为这次的位置，保存为轨迹点
	 */
	public void onDistanceChanged(double total_meters, LatLng latLng, BDLocation location) {
		total_distance = total_meters;
		// Only outdoor activities store track points; last_latLng is still kept indoors for split
		// positions.
		if (sport_mode != 2 && latLng != null) {
			GpsInfo.addGpsInfo(sport_id, latLng);
		}
		if (latLng != null) {
			last_latLng = latLng;
		}

		// A loop rather than an if, so one update that passes several kilometre marks, e.g. 900 to
		// 2100 m, produces one split per mark. Each later split in such a jump gets the time since
		// the previous one.
		while (total_distance >= (km_count + 1) * 1000) {
			onKm();
		}

		// Records landmarks in order, with index 0 to 3 becoming record types 4 to 7. The stored
		// value is the current activity time, e.g. 5000 m reached at 1500 s.
		while (landmark_index < LANDMARKS.length && total_distance >= LANDMARKS[landmark_index]) {
			SportInfo.updatelandmark(sport_id, landmark_index + 4, total_time);
			landmark_index++;
		}

		calculateCurrentPace();
		if (sportCalculateListener != null) {
			sportCalculateListener.onPaceChg(current_pace);
		}
	}

	/**
	 * 跑完一公里：记录这一公里的用时、平均心率、步频和位置
	 */
	private void onKm() {
		km_count++;
		int km_time = total_time - last_km_time;
		KmInfo kmInfo = newKmInfo(km_count, km_time);
		kmInfos.add(kmInfo);
		KmInfo.updateDetailKmInfos(kmInfos);

		km_paces.put(km_count, km_time);
		km_hrs.put(km_count, kmInfo.getAvg_hr());
		km_pitchs.put(km_count, kmInfo.getStep());
		if (fastest_pace == 0 || km_time < fastest_pace) {
			fastest_pace = km_time;
		}
		if (km_time > lowest_pace) {
			lowest_pace = km_time;
		}
		SportInfo.onSportUpdate(sport_id, km_time);

		// Resets the split baseline only after newKmInfo has read the heart sums, so these steps
		// must stay in this order.
		last_km_time = total_time;
		km_hr_total = 0;
		km_hr_count = 0;
	}

	/**
	 * 从上一公里到现在的一段：用时 sport_time 秒，步频为这一段的每分钟步数
	 */
	private KmInfo newKmInfo(double distance, int sport_time) {
		int steps = stepsDataCalculateHelper.getKmSteps(true);
		KmInfo kmInfo = new KmInfo();
		kmInfo.setSport_id(sport_id);
		kmInfo.setDistance(distance);
		kmInfo.setSport_time(sport_time);
		// Steps times 60 over seconds, e.g. 900 steps in 300 s gives 180; a zero-second segment
		// stores 0.
		kmInfo.setStep(sport_time > 0 ? steps * 60 / sport_time : 0);
		// Integer mean of the readings since the last split; 0 when there were none.
		kmInfo.setAvg_hr(km_hr_count == 0 ? 0 : (int) (km_hr_total / km_hr_count));
		// Uses the last known fix, which need not lie exactly at the kilometre mark; latitude and
		// longitude stay 0 when no fix was seen.
		if (last_latLng != null) {
			kmInfo.setLatitude(last_latLng.latitude);
			kmInfo.setLongitude(last_latLng.longitude);
		}
		return kmInfo;
	}

	/**
	 * 实时配速：最近 30 秒左右的用时除以这段距离
	 */
	private void calculateCurrentPace() {
		pace_points.add(new double[] { total_time, total_distance });
		// Drops the oldest point while the second point is at least 30 s old, always keeping two.
		// E.g. points at 0, 10, 20, 35 and 40 at time 40 leave the window starting at 10, which
		// spans 30 s.
		while (pace_points.size() > 2 && total_time - pace_points.get(1)[0] >= PACE_SECONDS) {
			pace_points.removeFirst();
		}
		double[] first = pace_points.getFirst();
		double seconds = total_time - first[0];
		double meters = total_distance - first[1];
		// When no time or no distance has passed, current_pace keeps its previous value.
		if (seconds > 0 && meters > 0) {
			current_pace = MathUtil.double2Integer(seconds * 1000 / meters);
		}
	}

	/**
	 * 结束运动：不足一公里的最后一段（距离为总公里数）、心率、心率区间和运动统计都保存，
	 * 播报总结，并通知运动记录刷新
	 */
	public void onSportComplete() {
		// Floors to two decimals, e.g. 3456 m gives 3.45. 3005 m gives 3.0, which adds no row
		// after 3 full kilometres.
		double total_km = Math.floor(total_distance / 10) / 100;
		if (total_km > km_count) {
			kmInfos.add(newKmInfo(total_km, total_time - last_km_time));
			KmInfo.updateDetailKmInfos(kmInfos);
		}

		HrInfo.saveHrData(sport_id, hr_array);
		hrDataCalculateHelper.onSportComplete();
		saveSportInfo(true);

		sportVoiceHelper.onSportComplete(SportInfo.getSportInfo(sport_id));
		BroadcastUtil.sendBroadcast("LD_AIMERfreshSportRecord");
	}

	private void saveSportInfo(boolean complete) {
		int steps = stepsDataCalculateHelper.getTotalSteps();
		int max_pitch = stepsDataCalculateHelper.getMaxPitch();
		int avg_pitch = stepsDataCalculateHelper.getAvgPitch();
		int avg_pace = getAvgPace();
		int min_hr = hrDataCalculateHelper.getMin_hr();
		int max_hr = hrDataCalculateHelper.getMax_hr();
		int avg_hr = hrDataCalculateHelper.getAvg_hr();
		int target_achieved_hr = hrDataCalculateHelper.getTarget_achieved_hr();
		int afb_rate = hrDataCalculateHelper.getAfb_rate();
		double avg_stride = stepsDataCalculateHelper.getAvgStride();
		if (complete) {
			SportInfo.onSportComplete(sport_id, total_time, total_distance, steps, max_pitch, avg_pitch, lowest_pace,
					fastest_pace, avg_pace, min_hr, max_hr, avg_hr, target_achieved_hr, afb_rate, avg_stride);
		} else {
			SportInfo.onSportUpdate(sport_id, total_time, total_distance, steps, max_pitch, avg_pitch, lowest_pace,
					fastest_pace, avg_pace, min_hr, max_hr, avg_hr, target_achieved_hr, afb_rate, avg_stride);
		}
	}

	/** 总距离（米） */
	public double getTotal_distance() {
		return total_distance;
	}

	/** 运动时间（秒） */
	public int getTotal_time() {
		return total_time;
	}

	/** 实时配速（秒/公里） */
	public int getCurrent_pace() {
		return current_pace;
	}

	public int getAvgPitch() {
		return stepsDataCalculateHelper.getAvgPitch();
	}

	/** 平均配速（秒/公里） */
	public int getAvgPace() {
		// E.g. 1800 s over 6000 m gives 300; 0 before any distance.
		return total_distance > 0 ? MathUtil.double2Integer(total_time * 1000 / total_distance) : 0;
	}

	public int getAvgHr() {
		return hrDataCalculateHelper.getAvg_hr();
	}

	public int getTotalSteps() {
		return stepsDataCalculateHelper.getTotalSteps();
	}

	/** 第 km_seq 公里的用时（秒），没有时为 0 */
	public int getKmPace(int km_seq) {
		return km_paces.get(km_seq);
	}

	/** 第 km_seq 公里的平均心率 */
	public int getkmAvgHr(int km_seq) {
		return km_hrs.get(km_seq);
	}

	/** 第 km_seq 公里的平均步频 */
	public int getKmSteps(int km_seq) {
		return km_pitchs.get(km_seq);
	}

	/**
	 * Empty default methods let a listener override only the callbacks it needs.
	 */
	public static class SportCalculateListener {
		public void onPaceChg(int pace) {
		}

		public void onPicthChg(int pitch) {
		}

		public void onIndoor_mode_distance_chg(double indoor_total_distance) {
		}
	}
}
