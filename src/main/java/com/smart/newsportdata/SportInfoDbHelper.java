/*
 * Keeps sportinfo rows for each user and activity, keyed by the uid from PrefUtil and sport_id,
 * and fills them from two sources. A live activity first gets a row from onSportStart, then
 * repeated statistic updates; speed, kcal and end_time are derived there. Each finished kilometre
 * adjusts fastest and slowest pace directly in SQL. Server data goes through the shared
 * update-or-insert save, where only the detail path sets sysn. Reads rebuild SportInfo objects
 * column by column, and the list query adds a weekly distance total.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.newsport.SportParam;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 运动记录表：每次运动一行（当前用户 uid + sport_id）。本地运动由 onSportStart 建行，
 * 运动中 onSportUpdate、结束时 onSportComplete 写入统计值；服务器的运动由 addSportInofs（分页列表）
 * 和 updateDetailSport（详情，sysn 置 1，之后不再下载详情）写入。
 */
public class SportInfoDbHelper {
	private static final String DBNAME = "sportinfo";

	/**
	 * 开始运动：按当前的运动设置建一行，sport_id 即开始时间（秒）
	 */
	public static void onSportStart(long sport_id) {
		// The row carries the current uid, which the count and update below also filter on.
		String uid = PrefUtil.getUid();
		// Day, week, month and year come from the start time in the device's default time zone,
		// with Monday as the first weekday.
		Calendar calendar = getCalendar(sport_id);

		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("sport_id", sport_id);
		values.put("sport_mode", SportParam.SPORT_MODE);
		values.put("sport_type", SportParam.SPORT_TYPE);
		values.put("sport_hr_type", SportParam.SPORT_HR_TYPE);
		values.put("place", SportParam.PLACE);
		values.put("target_distance", SportParam.TARGET_DISTANCE);
		values.put("target_duration", SportParam.TARGET_TIME);
		values.put("target_min_hr", SportParam.TARGET_MIN_HR);
		values.put("target_max_hr", SportParam.TARGET_MAX_HR);
		values.put("day_week", calendar.get(Calendar.DAY_OF_WEEK));
		values.put("week_year", calendar.get(Calendar.WEEK_OF_YEAR));
		// Calendar.MONTH starts at 0, so 1 is added to store 1 to 12.
		values.put("month_year", calendar.get(Calendar.MONTH) + 1);
		values.put("year", calendar.get(Calendar.YEAR));
		// start_time and end_time both start as sport_id; onSportUpdate later moves end_time
		// forward.
		values.put("start_time", sport_id);
		values.put("end_time", sport_id);

		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// The insert must come first so the count below includes this activity's own date.
		db.insert(DBNAME, null, values);

		// 运动第N天：到这次为止有运动的天数
		Cursor cursor = null;
		try {
			// Counts the distinct local dates of this user's activities up to and including this
			// one. E.g. runs on two earlier days plus one today give 3, however many runs today
			// had.
			cursor = db.rawQuery("select count(distinct date(start_time, 'unixepoch', 'localtime')) from " + DBNAME
					+ " where uid = ? and start_time <= ? ", new String[] { uid, String.valueOf(sport_id) });
			if (cursor != null && cursor.moveToNext()) {
				values.clear();
				values.put("day_sport", cursor.getInt(0));
				db.update(DBNAME, values, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(sport_id) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * 运动中定时保存统计值
	 */
	public static void onSportUpdate(long sport_id, int duration, double distance, int step,
			int max_pitch, int avg_pitch, int lowest_pace, int fastest_pace,
			int avg_pace, int min_hr, int max_hr, int avg_hr,
			int target_achieved_hr, int afb_rate, double avg_stride) {
		// Writes only statistic columns; identity, targets, date fields and sysn keep their
		// values. Speed below is metres per second times 3.6, e.g. 5000 m in 1800 s gives 10 km/h;
		// it is 0 when duration is 0.
		ContentValues values = new ContentValues();
		values.put("duration", duration);
		values.put("distance", distance);
		values.put("step", step);
		values.put("max_pitch", max_pitch);
		values.put("avg_pitch", avg_pitch);
		values.put("lowest_pace", lowest_pace);
		values.put("fastest_pace", fastest_pace);
		values.put("avg_pace", avg_pace);
		values.put("min_hr", min_hr);
		values.put("max_hr", max_hr);
		values.put("avg_hr", avg_hr);
		values.put("target_achieved_hr", target_achieved_hr);
		values.put("afb_rate", afb_rate);
		values.put("avg_stride", avg_stride);
		// 速度 公里/小时
		values.put("speed", 0 == duration ? 0 : distance * 3.6 / duration);
		// 卡路里 = 体重(公斤) × 距离(公里) × 1.036，体重未填按 50 公斤
		double weight = UserInfo.getUserInfo().getWeight();
		// E.g. 60 kg over 5000 m gives 60 × 5 × 1.036 = 310.8; weights below 1 count as unset.
		values.put("kcal", (weight < 1 ? 50 : weight) * distance / 1000 * 1.036);
		// 结束时间 = 开始时间 + 运动时长
		values.put("end_time", sport_id + duration);

		// Changes nothing when no row matches this uid and sport_id, since update never inserts.
		ISqliteDataBase.getSqLiteDatabase().update(DBNAME, values, "uid = ? and sport_id = ? ",
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}

	/**
	 * 运动结束：最后一次保存统计值
	 */
	public static void onSportComplete(long sport_id, int duration, double distance, int step,
			int max_pitch, int avg_pitch, int lowest_pace, int fastest_pace,
			int avg_pace, int min_hr, int max_hr, int avg_hr,
			int target_achieved_hr, int afb_rate, double avg_stride) {
		// Same columns and formulas as the periodic update.
		onSportUpdate(sport_id, duration, distance, step, max_pitch, avg_pitch, lowest_pace, fastest_pace,
				avg_pace, min_hr, max_hr, avg_hr, target_achieved_hr, afb_rate, avg_stride);
	}

	/**
	 * 跑完一公里：用这一公里的用时（秒）更新最快、最慢配速
	 */
	public static void onSportUpdate(long sport_id, int kmTime) {
		// The comparison runs in SQL, so the stored values only improve. fastest drops to kmTime
		// when it is 0 or larger; lowest rises through max. E.g. stored 300/330 with kmTime 290
		// gives 290/330.
		ISqliteDataBase.getSqLiteDatabase().execSQL("update " + DBNAME
				+ " set fastest_pace = (case when fastest_pace = 0 or fastest_pace > ? then ? else fastest_pace end),"
				+ " lowest_pace = max(lowest_pace, ?) where uid = ? and sport_id = ? ",
				new Object[] { kmTime, kmTime, kmTime, PrefUtil.getUid(), String.valueOf(sport_id) });
	}

	/**
	 * 到达 5公里、10公里、半程、全程（record_type 4-7）时的用时，记在这次运动的记录里
	 */
	public static void updatelandmark(long sport_id, int record_type, int record_duration) {
		// Goes through RecordInfoDbHelper.save, so a repeated landmark for the same activity
		// replaces its duration.
		RecordInfoDbHelper.save(sport_id, record_type, record_duration);
	}

	public static SportInfo getSportInfo(long sport_id) {
		// A null order column leaves ordering to SportRecordTable. Only the first row is used, and
		// null is returned when there is none.
		List<SportInfo> list = SportRecordTable.query(DBNAME, sport_id, null, SportInfoDbHelper::fromCursor);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 当前用户的全部运动，最新的在前；week_distance 为同一周的总距离（年末落入下一年第 1 周的算在下一年）
	 */
	public static List<SportInfo> getSportInfos() {
		// The correlated subquery sums distance over this user's rows with the same adjusted year
		// and week_year. December rows in week 1 move forward a year, and January rows in a week
		// above 50 move back a year. E.g. a late-December run in week 1 matches early-January runs
		// of the next year.
		return SportRecordTable.rawQuery("select a.*, (select sum(b.distance) from " + DBNAME + " b where b.uid = a.uid"
				+ " and b.year + (case when b.month_year = 12 and b.week_year = 1 then 1"
				+ " when b.month_year = 1 and b.week_year > 50 then -1 else 0 end)"
				+ " = a.year + (case when a.month_year = 12 and a.week_year = 1 then 1"
				+ " when a.month_year = 1 and a.week_year > 50 then -1 else 0 end)"
				+ " and b.week_year = a.week_year) as week_distance from " + DBNAME
				+ " a where a.uid = ? order by a.start_time desc", new String[] { PrefUtil.getUid() }, cursor -> {
					SportInfo sportInfo = fromCursor(cursor);
					// week_distance is not a table column, so it is set on top of what fromCursor
					// reads.
					sportInfo.setWeek_distance(CursorHelper.getDouble(cursor, "week_distance"));
					return sportInfo;
				});
	}

	/**
	 * 服务器分页列表里的运动：有则更新，无则插入；sysn 不变（详情另行下载）
	 */
	public static void addSportInofs(List<SportInfo> sportInfos) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// One transaction over the page, so every row commits together, or none does if a save
		// throws.
		db.beginTransaction();
		try {
			for (SportInfo sportInfo : sportInfos) {
				// Passing null keeps sysn out of the values, so updated rows keep their flag and
				// inserted rows get the default 0.
				save(db, sportInfo, null);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 服务器的运动详情：有则更新，无则插入，sysn 置 1
	 */
	public static void updateDetailSport(SportInfo sportInfo) {
		// A single update or insert with no transaction of its own.
		save(ISqliteDataBase.getSqLiteDatabase(), sportInfo, 1);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	private static void save(SQLiteDatabase db, SportInfo sportInfo, Integer sysn) {
		// The uid comes from PrefUtil rather than from sportInfo, so server rows are stored under
		// the current user.
		String uid = PrefUtil.getUid();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("sport_id", sportInfo.getSport_id());
		values.put("sport_mode", sportInfo.getSport_mode());
		values.put("sport_type", sportInfo.getSport_type());
		values.put("sport_hr_type", sportInfo.getSport_hr_type());
		values.put("device_sn", sportInfo.getDevice_sn());
		values.put("device_version", sportInfo.getDevice_version());
		values.put("platform", sportInfo.getPlatform());
		values.put("app_id", sportInfo.getApp_id());
		values.put("app_version", sportInfo.getApp_version());
		values.put("image", sportInfo.getImage());
		values.put("place", sportInfo.getPlace());
		values.put("city", sportInfo.getCity());
		values.put("duration", sportInfo.getDuration());
		values.put("target_duration", sportInfo.getTarget_duration());
		values.put("distance", sportInfo.getDistance());
		values.put("target_distance", sportInfo.getTarget_distance());
		values.put("step", sportInfo.getStep());
		values.put("max_pitch", sportInfo.getMax_pitch());
		values.put("avg_pitch", sportInfo.getAvg_pitch());
		values.put("speed", sportInfo.getSpeed());
		values.put("lowest_pace", sportInfo.getLowest_pace());
		values.put("fastest_pace", sportInfo.getFastest_pace());
		values.put("avg_pace", sportInfo.getAvg_pace());
		values.put("min_hr", sportInfo.getMin_hr());
		values.put("max_hr", sportInfo.getMax_hr());
		values.put("avg_hr", sportInfo.getAvg_hr());
		values.put("target_min_hr", sportInfo.getTarget_min_hr());
		values.put("target_max_hr", sportInfo.getTarget_max_hr());
		values.put("target_achieved_hr", sportInfo.getTarget_achieved_hr());
		values.put("kcal", sportInfo.getKcal());
		values.put("afb_rate", sportInfo.getAfb_rate());
		values.put("avg_stride", sportInfo.getAvg_stride());
		values.put("day_sport", sportInfo.getDay_sport());
		values.put("day_week", sportInfo.getDay_week());
		values.put("week_year", sportInfo.getWeek_year());
		values.put("month_year", sportInfo.getMonth_year());
		values.put("year", sportInfo.getYear());
		values.put("start_time", sportInfo.getStart_time());
		values.put("end_time", sportInfo.getEnd_time());
		values.put("status", sportInfo.getStatus());
		if (sysn != null) {
			values.put("sysn", sysn);
		}
		// Updates by uid and sport_id first and inserts only when zero rows matched, so saving the
		// same activity twice leaves one row.
		int count = db.update(DBNAME, values, "uid = ? and sport_id = ? ",
				new String[] { uid, String.valueOf(sportInfo.getSport_id()) });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
	}

	private static SportInfo fromCursor(Cursor cursor) {
		// The constructor covers most columns; the four missing from its parameter list are set
		// after it.
		SportInfo sportInfo = new SportInfo(CursorHelper.getString(cursor, "uid"),
				CursorHelper.getLong(cursor, "sport_id"),
				CursorHelper.getInt(cursor, "sport_mode"),
				CursorHelper.getInt(cursor, "sport_type"),
				CursorHelper.getInt(cursor, "sport_hr_type"),
				CursorHelper.getString(cursor, "device_sn"),
				CursorHelper.getString(cursor, "device_version"),
				CursorHelper.getInt(cursor, "platform"),
				CursorHelper.getInt(cursor, "app_id"),
				CursorHelper.getString(cursor, "app_version"),
				CursorHelper.getString(cursor, "image"),
				CursorHelper.getString(cursor, "place"),
				CursorHelper.getString(cursor, "city"),
				CursorHelper.getInt(cursor, "duration"),
				CursorHelper.getInt(cursor, "target_duration"),
				CursorHelper.getDouble(cursor, "distance"),
				CursorHelper.getDouble(cursor, "target_distance"),
				CursorHelper.getInt(cursor, "step"),
				CursorHelper.getInt(cursor, "max_pitch"),
				CursorHelper.getInt(cursor, "avg_pitch"),
				CursorHelper.getDouble(cursor, "speed"),
				CursorHelper.getInt(cursor, "fastest_pace"),
				CursorHelper.getInt(cursor, "avg_pace"),
				CursorHelper.getInt(cursor, "max_hr"),
				CursorHelper.getInt(cursor, "avg_hr"),
				CursorHelper.getInt(cursor, "target_min_hr"),
				CursorHelper.getInt(cursor, "target_max_hr"),
				CursorHelper.getInt(cursor, "target_achieved_hr"),
				CursorHelper.getDouble(cursor, "kcal"),
				CursorHelper.getInt(cursor, "afb_rate"),
				CursorHelper.getInt(cursor, "day_sport"),
				CursorHelper.getInt(cursor, "day_week"),
				CursorHelper.getInt(cursor, "week_year"),
				CursorHelper.getInt(cursor, "month_year"),
				CursorHelper.getInt(cursor, "year"),
				CursorHelper.getLong(cursor, "start_time"),
				CursorHelper.getLong(cursor, "end_time"),
				CursorHelper.getInt(cursor, "status"));
		sportInfo.setLowest_pace(CursorHelper.getInt(cursor, "lowest_pace"));
		sportInfo.setMin_hr(CursorHelper.getInt(cursor, "min_hr"));
		sportInfo.setAvg_stride(CursorHelper.getDouble(cursor, "avg_stride"));
		// 1 only after updateDetailSport stored this row; otherwise the column default 0.
		sportInfo.setSysn(CursorHelper.getInt(cursor, "sysn"));
		return sportInfo;
	}

	/**
	 * 周一为一周的第一天，与 DateHepler 的周一致
	 */
	private static Calendar getCalendar(long seconds) {
		Calendar calendar = Calendar.getInstance();
		// Must be set before WEEK_OF_YEAR is read, so that weeks run Monday to Sunday. A Sunday
		// then shares its week with the Monday before it.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// sport_id is in seconds, while Calendar wants milliseconds.
		calendar.setTimeInMillis(seconds * 1000);
		return calendar;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// Nothing here declares uid plus sport_id unique. Numeric statistic columns default to 0,
		// which the kilometre pace update reads as no kilometre yet.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("sport_mode Integer,");
		builder.append("sport_type Integer,");
		builder.append("sport_hr_type Integer,");
		builder.append("device_sn varchar(20),");
		builder.append("device_version varchar(10),");
		builder.append("platform Integer,");
		builder.append("app_id Integer,");
		builder.append("app_version varchar(10),");
		builder.append("image varchar(100),");
		builder.append("place varchar(20),");
		builder.append("city varchar(20),");
		builder.append("duration Integer default 0,");
		builder.append("target_duration Integer default 0,");
		builder.append("distance double default 0,");
		builder.append("target_distance double default 0,");
		builder.append("step Integer default 0,");
		builder.append("max_pitch Integer default 0,");
		builder.append("avg_pitch Integer default 0,");
		builder.append("speed double default 0,");
		builder.append("lowest_pace Integer default 0,");
		builder.append("fastest_pace Integer default 0,");
		builder.append("avg_pace Integer default 0,");
		builder.append("min_hr Integer default 0,");
		builder.append("max_hr Integer default 0,");
		builder.append("avg_hr Integer default 0,");
		builder.append("target_min_hr Integer default 0,");
		builder.append("target_max_hr Integer default 0,");
		builder.append("target_achieved_hr Integer default 0,");
		builder.append("kcal double default 0,");
		builder.append("afb_rate Integer default 0,");
		builder.append("avg_stride double default 0,");
		builder.append("day_sport Integer default 0,");
		builder.append("day_week Integer,");
		builder.append("week_year Integer,");
		builder.append("month_year Integer,");
		builder.append("year Integer,");
		builder.append("start_time long,");
		builder.append("end_time long,");
		builder.append("status Integer default 0,");
		// sysn defaults to 0; list downloads keep that value and detail downloads set it to 1.
		builder.append("sysn Integer default 0)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		// Drops the table with every activity summary.
		db.execSQL("drop table if exists " + DBNAME);
	}
}
