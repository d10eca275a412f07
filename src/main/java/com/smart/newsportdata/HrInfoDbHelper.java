/*
 * Stores HrInfo in the hrinfo SQLite table through the shared SportRecordTable code, which is
 * given the table name, the ordering column and the row converters. Live data is saved for a whole
 * workout at once, and downloaded data replaces whole workouts.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.smart.db.CursorHelper;

import java.util.List;

/**
 * 心率表：当前用户 uid、sport_id，每行一个运动时间（秒）的心率。
 */
public class HrInfoDbHelper {
	private static final String DBNAME = "hrinfo";

	/**
	 * 一次运动的心率，按 sport_time 排序
	 */
	public static List<HrInfo> getHrInfos(long sport_id) {
		// Sorted by sport_time, so the list follows the workout timeline whatever the row ids are.
		return SportRecordTable.query(DBNAME, sport_id, "sport_time", HrInfoDbHelper::fromCursor);
	}

	/**
	 * 保存一次运动的心率：运动时间（秒）→ 心率，替换这次运动原有的行
	 */
	public static void saveHrData(long sport_id, SparseIntArray array) {
		// Each array key is written to the sport_time column and each value to hr.
		SportRecordTable.replace(DBNAME, sport_id, array, "sport_time", "hr");
	}

	/**
	 * 服务器下载的心率：替换列表中各运动原有的行
	 */
	public static void updateDetailHrInfos(List<HrInfo> list) {
		SportRecordTable.replace(DBNAME, list, HrInfoDbHelper::toRow);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	private static ContentValues toRow(HrInfo hrInfo) {
		// uid is not put here, the same as in the GPS helper's toRow.
		ContentValues values = new ContentValues();
		values.put("sport_id", hrInfo.getSport_id());
		values.put("sport_time", hrInfo.getSport_time());
		values.put("hr", hrInfo.getHr());
		return values;
	}

	private static HrInfo fromCursor(Cursor cursor) {
		HrInfo hrInfo = new HrInfo();
		hrInfo.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		hrInfo.setSport_time(CursorHelper.getInt(cursor, "sport_time"));
		hrInfo.setHr(CursorHelper.getInt(cursor, "hr"));
		return hrInfo;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		// long gives this column NUMERIC affinity, so whole-number ids are stored as integers.
		builder.append("sport_id long,");
		builder.append("sport_time Integer,");
		builder.append("hr Integer)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
