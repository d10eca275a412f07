/*
 * Maps ResultHr objects to rows of the resulthrinfo table and back, passing query, replace and
 * delete to SportRecordTable under this table's name. toRow, fromCursor and createTable share the
 * same five data columns, so they must change together.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;

import java.util.List;

/**
 * 心率区间占比表：当前用户 uid、sport_id，每行一个区间。
 */
public class ResultHrDbHelper {
	private static final String DBNAME = "resulthrinfo";

	/**
	 * 一次运动的心率区间占比，按 sport_type 排序
	 */
	public static List<ResultHr> getResultHrs(long sport_id) {
		// Ordered by sport_type, so zone 0 comes first and zone 5 last.
		return SportRecordTable.query(DBNAME, sport_id, "sport_type", ResultHrDbHelper::fromCursor);
	}

	/**
	 * 服务器下载的心率区间占比：替换列表中各运动原有的行
	 */
	public static void updateDetailResultHrs(List<ResultHr> list) {
		SportRecordTable.replace(DBNAME, list, ResultHrDbHelper::toRow);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	/**
	 * uid is not set here; id comes from AUTOINCREMENT.
	 */
	private static ContentValues toRow(ResultHr resultHr) {
		ContentValues values = new ContentValues();
		values.put("sport_id", resultHr.getSport_id());
		values.put("sport_type", resultHr.getSport_type());
		values.put("min_hr", resultHr.getMin_hr());
		values.put("max_hr", resultHr.getMax_hr());
		values.put("ratio", resultHr.getRatio());
		return values;
	}

	/**
	 * Reads each column by its name through CursorHelper.
	 */
	private static ResultHr fromCursor(Cursor cursor) {
		ResultHr resultHr = new ResultHr();
		resultHr.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		resultHr.setSport_type(CursorHelper.getInt(cursor, "sport_type"));
		resultHr.setMin_hr(CursorHelper.getInt(cursor, "min_hr"));
		resultHr.setMax_hr(CursorHelper.getInt(cursor, "max_hr"));
		resultHr.setRatio(CursorHelper.getInt(cursor, "ratio"));
		return resultHr;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("sport_type Integer,");
		builder.append("min_hr Integer,");
		builder.append("max_hr Integer,");
		builder.append("ratio Integer)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		// Drops the table with all zone data.
		db.execSQL("drop table if exists " + DBNAME);
	}
}
