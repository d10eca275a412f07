/*
 * Stores GpsInfo in the gpsinfo SQLite table. Reads, bulk replacement and deletion go through the
 * shared SportRecordTable code, which is given the table name, the ordering column and the row
 * converters. Points recorded during a workout are inserted one at a time, while downloaded tracks
 * replace whole workouts. createTable and deletAllTables create and drop the schema.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.List;

/**
 * GPS 轨迹点表：当前用户 uid、sport_id，按插入顺序读出。
 */
public class GpsInfoDbHelper {
	private static final String DBNAME = "gpsinfo";

	/**
	 * 一次运动的轨迹点，按记录的顺序
	 */
	public static List<GpsInfo> getGpsInfos(long sport_id) {
		// Ordering by the autoincrement id gives insertion order, which is the order in which
		// points were appended.
		return SportRecordTable.query(DBNAME, sport_id, "id", GpsInfoDbHelper::fromCursor);
	}

	/**
	 * 追加一个轨迹点
	 */
	public static void addGpsInfo(long sport_id, double latitude, double longitude) {
		ContentValues values = new ContentValues();
		// Rows written here carry the current uid explicitly; toRow below does not set uid.
		values.put("uid", PrefUtil.getUid());
		values.put("sport_id", sport_id);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		ISqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, values);
	}

	/**
	 * 服务器下载的轨迹点：替换列表中各运动原有的行
	 */
	public static void updateDetailGpsInfos(List<GpsInfo> list) {
		SportRecordTable.replace(DBNAME, list, GpsInfoDbHelper::toRow);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	private static ContentValues toRow(GpsInfo gpsInfo) {
		ContentValues values = new ContentValues();
		values.put("sport_id", gpsInfo.getSport_id());
		values.put("latitude", gpsInfo.getLatitude());
		values.put("longitude", gpsInfo.getLongitude());
		return values;
	}

	private static GpsInfo fromCursor(Cursor cursor) {
		GpsInfo gpsInfo = new GpsInfo();
		gpsInfo.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		gpsInfo.setLatitude(CursorHelper.getDouble(cursor, "latitude"));
		gpsInfo.setLongitude(CursorHelper.getDouble(cursor, "longitude"));
		return gpsInfo;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		// AUTOINCREMENT keeps ids increasing, which the id ordering in getGpsInfos depends on.
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		// SQLite gives the declared type long NUMERIC affinity, so a whole-number sport_id is
		// stored as an integer; double gives REAL.
		builder.append("sport_id long,");
		builder.append("latitude double,");
		builder.append("longitude double)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
