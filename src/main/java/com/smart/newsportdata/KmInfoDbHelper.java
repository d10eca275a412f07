/*
 * Maps KmInfo objects to rows of the kminfo table and back. Generic query, replace and delete work
 * goes to SportRecordTable, which gets the table name, the sport id and a row mapper. toRow,
 * fromCursor and createTable must list the same columns, so a new field needs all three changed.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;

import java.util.List;

/**
 * 每公里数据表：当前用户 uid、sport_id，每行一公里。
 */
public class KmInfoDbHelper {
	private static final String DBNAME = "kminfo";

	/**
	 * 一次运动的每公里数据，按 distance 排序
	 */
	public static List<KmInfo> getKmInfos(long sport_id) {
		// Rows come back ordered by the distance column, so a closing segment such as 3.45 sorts
		// after the whole kilometre 3.
		return SportRecordTable.query(DBNAME, sport_id, "distance", KmInfoDbHelper::fromCursor);
	}

	/**
	 * 服务器下载的每公里数据：替换列表中各运动原有的行
	 */
	public static void updateDetailKmInfos(List<KmInfo> list) {
		SportRecordTable.replace(DBNAME, list, KmInfoDbHelper::toRow);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	/**
	 * Leaves uid and id out of the row; id is filled by AUTOINCREMENT.
	 */
	private static ContentValues toRow(KmInfo kmInfo) {
		ContentValues values = new ContentValues();
		values.put("sport_id", kmInfo.getSport_id());
		values.put("distance", kmInfo.getDistance());
		values.put("sport_time", kmInfo.getSport_time());
		values.put("step", kmInfo.getStep());
		values.put("avg_hr", kmInfo.getAvg_hr());
		values.put("latitude", kmInfo.getLatitude());
		values.put("longitude", kmInfo.getLongitude());
		return values;
	}

	private static KmInfo fromCursor(Cursor cursor) {
		KmInfo kmInfo = new KmInfo();
		kmInfo.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		kmInfo.setDistance(CursorHelper.getDouble(cursor, "distance"));
		kmInfo.setSport_time(CursorHelper.getInt(cursor, "sport_time"));
		kmInfo.setStep(CursorHelper.getInt(cursor, "step"));
		kmInfo.setAvg_hr(CursorHelper.getInt(cursor, "avg_hr"));
		kmInfo.setLatitude(CursorHelper.getDouble(cursor, "latitude"));
		kmInfo.setLongitude(CursorHelper.getDouble(cursor, "longitude"));
		return kmInfo;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		// The surrogate id lets one sport_id own many rows; nothing in the schema stops two rows
		// for the same kilometre.
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("distance double,");
		builder.append("sport_time Integer,");
		builder.append("step Integer,");
		builder.append("avg_hr Integer,");
		builder.append("latitude double,");
		builder.append("longitude double)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		// Drops the whole table with its data; createTable must run again before any read or
		// write.
		db.execSQL("drop table if exists " + DBNAME);
	}
}
