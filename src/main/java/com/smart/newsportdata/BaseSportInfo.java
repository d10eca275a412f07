/*
 * Plain data holder for one workout's summary. fastjson reads and writes it through the getters
 * and setters, so renaming an accessor changes the matching JSON key. The fields are protected, so
 * subclasses and classes in this package can set them directly. Its only behaviour is the static
 * lookup, which delegates to SportInfoDbHelper. Distances are doubles and most other measures are
 * ints, so fractional metres survive a round trip while paces and durations are whole seconds.
 */
package com.smart.newsportdata;

/**
 * 一次运动的基本数据（sportinfo 表的一行，上传时 addSports 的 sports），fastjson 按 getter/setter 读写。
 * 单位：距离米，时间秒，配速秒/公里，时刻为秒级时间戳。
 */
public class BaseSportInfo {
	protected String uid;
	/**
	 * GpsInfo and HrInfo rows carry the same sport_id to attach themselves to this workout.
	 */
	protected long sport_id; // 运动id = 开始时间(秒)
	protected int sport_mode; // 1室外, 2室内, 3脱机
	protected int sport_type; // 1自由, 2距离, 3时间
	protected int sport_hr_type; // 心率模式, 0无
	protected String device_sn;
	protected String device_version;
	protected String image;
	protected String place;
	protected String city;
	protected int duration; // 秒
	protected int target_duration; // 秒
	/**
	 * Kept as a double, so a value such as 5230.4 m stays fractional.
	 */
	protected double distance; // 米
	protected double target_distance; // 米
	protected int step;
	protected int max_pitch;
	protected int avg_pitch;
	/**
	 * Speed and pace describe the same motion: 12 km/h corresponds to 300 s/km, since 3600 / 12 =
	 * 300.
	 */
	protected double speed; // 公里/小时
	/**
	 * The slowest pace is the larger number of seconds per kilometre, e.g. 420 here against a
	 * fastest_pace of 300.
	 */
	protected int lowest_pace; // 秒/公里
	protected int fastest_pace; // 秒/公里
	protected int avg_pace; // 秒/公里
	protected int min_hr;
	protected int max_hr;
	protected int avg_hr;
	/**
	 * Together with sport_hr_type these bounds describe the heart-rate goal of the workout.
	 */
	protected int target_min_hr;
	protected int target_max_hr;
	/**
	 * Whole percentages, like the values returned by HrDataCalculateHelper, e.g. 45 means 45%.
	 */
	protected int target_achieved_hr; // 目标心率达成 %
	protected double kcal; // 千卡
	/**
	 * Whole percentage, of the same form as HrDataCalculateHelper.getAfb_rate.
	 */
	protected int afb_rate;
	/**
	 * Average length of one step, e.g. 1000 m over 1250 steps gives 0.8.
	 */
	protected double avg_stride; // 米/步
	protected int day_sport; // 运动第N天
	/**
	 * Calendar fields are stored as their own columns next to start_time rather than computed from
	 * it when read.
	 */
	protected int day_week;
	protected int week_year;
	protected int month_year;
	protected int year;
	/**
	 * Epoch seconds, not milliseconds, matching sport_id.
	 */
	protected long start_time; // 秒
	protected long end_time; // 秒
	protected int status; // 2 数据异常

	/**
	 * No-argument constructor, which fastjson needs to create an instance before calling the
	 * setters.
	 */
	public BaseSportInfo() {
	}

	/**
	 * 本地保存的运动，没有时返回 null
	 */
	public static BaseSportInfo getBaseSportInfo(long sport_id) {
		return SportInfoDbHelper.getSportInfo(sport_id);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public int getSport_mode() {
		return sport_mode;
	}

	public void setSport_mode(int sport_mode) {
		this.sport_mode = sport_mode;
	}

	public int getSport_type() {
		return sport_type;
	}

	public void setSport_type(int sport_type) {
		this.sport_type = sport_type;
	}

	public int getSport_hr_type() {
		return sport_hr_type;
	}

	public void setSport_hr_type(int sport_hr_type) {
		this.sport_hr_type = sport_hr_type;
	}

	public String getDevice_sn() {
		return device_sn;
	}

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public String getDevice_version() {
		return device_version;
	}

	public void setDevice_version(String device_version) {
		this.device_version = device_version;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getTarget_duration() {
		return target_duration;
	}

	public void setTarget_duration(int target_duration) {
		this.target_duration = target_duration;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getTarget_distance() {
		return target_distance;
	}

	public void setTarget_distance(double target_distance) {
		this.target_distance = target_distance;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getMax_pitch() {
		return max_pitch;
	}

	public void setMax_pitch(int max_pitch) {
		this.max_pitch = max_pitch;
	}

	public int getAvg_pitch() {
		return avg_pitch;
	}

	public void setAvg_pitch(int avg_pitch) {
		this.avg_pitch = avg_pitch;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getLowest_pace() {
		return lowest_pace;
	}

	public void setLowest_pace(int lowest_pace) {
		this.lowest_pace = lowest_pace;
	}

	public int getFastest_pace() {
		return fastest_pace;
	}

	public void setFastest_pace(int fastest_pace) {
		this.fastest_pace = fastest_pace;
	}

	public int getAvg_pace() {
		return avg_pace;
	}

	public void setAvg_pace(int avg_pace) {
		this.avg_pace = avg_pace;
	}

	public int getMin_hr() {
		return min_hr;
	}

	public void setMin_hr(int min_hr) {
		this.min_hr = min_hr;
	}

	public int getMax_hr() {
		return max_hr;
	}

	public void setMax_hr(int max_hr) {
		this.max_hr = max_hr;
	}

	public int getAvg_hr() {
		return avg_hr;
	}

	public void setAvg_hr(int avg_hr) {
		this.avg_hr = avg_hr;
	}

	public int getTarget_min_hr() {
		return target_min_hr;
	}

	public void setTarget_min_hr(int target_min_hr) {
		this.target_min_hr = target_min_hr;
	}

	public int getTarget_max_hr() {
		return target_max_hr;
	}

	public void setTarget_max_hr(int target_max_hr) {
		this.target_max_hr = target_max_hr;
	}

	public int getTarget_achieved_hr() {
		return target_achieved_hr;
	}

	public void setTarget_achieved_hr(int target_achieved_hr) {
		this.target_achieved_hr = target_achieved_hr;
	}

	public double getKcal() {
		return kcal;
	}

	public void setKcal(double kcal) {
		this.kcal = kcal;
	}

	public int getAfb_rate() {
		return afb_rate;
	}

	public void setAfb_rate(int afb_rate) {
		this.afb_rate = afb_rate;
	}

	public double getAvg_stride() {
		return avg_stride;
	}

	public void setAvg_stride(double avg_stride) {
		this.avg_stride = avg_stride;
	}

	public int getDay_sport() {
		return day_sport;
	}

	public void setDay_sport(int day_sport) {
		this.day_sport = day_sport;
	}

	public int getDay_week() {
		return day_week;
	}

	public void setDay_week(int day_week) {
		this.day_week = day_week;
	}

	public int getWeek_year() {
		return week_year;
	}

	public void setWeek_year(int week_year) {
		this.week_year = week_year;
	}

	public int getMonth_year() {
		return month_year;
	}

	public void setMonth_year(int month_year) {
		this.month_year = month_year;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
