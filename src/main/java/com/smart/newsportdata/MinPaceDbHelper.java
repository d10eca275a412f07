/*
 * Maps MinPace objects to rows of the minpaceinfo table and back, passing query, replace and
 * delete to SportRecordTable. Every minute SportCalculateHelper passes the full list collected so
 * far. Each save therefore hands over the whole activity rather than one new minute.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;

import java.util.List;

/**
 * 每分钟配速表：当前用户 uid、sport_id，每行一分钟的配速。
 */
public class MinPaceDbHelper {
	private static final String DBNAME = "minpaceinfo";

	/**
	 * 一次运动的每分钟配速，按 minute 排序
	 */
	public static List<MinPace> getMinPaces(long sport_id) {
		// The minute column orders the result, so the list reads from the first minute onward.
		return SportRecordTable.query(DBNAME, sport_id, "minute", MinPaceDbHelper::fromCursor);
	}

	/**
	 * 服务器下载的每分钟配速：替换列表中各运动原有的行
	 */
	public static void updateDetailMinPaces(List<MinPace> list) {
		SportRecordTable.replace(DBNAME, list, MinPaceDbHelper::toRow);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	/**
	 * Only the three data columns are set; uid and id are not part of the row built here.
	 */
	private static ContentValues toRow(MinPace minPace) {
		ContentValues values = new ContentValues();
		values.put("sport_id", minPace.getSport_id());
		values.put("minute", minPace.getMinute());
		values.put("pace", minPace.getPace());
		return values;
	}

	private static MinPace fromCursor(Cursor cursor) {
		MinPace minPace = new MinPace();
		minPace.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		minPace.setMinute(CursorHelper.getInt(cursor, "minute"));
		minPace.setPace(CursorHelper.getInt(cursor, "pace"));
		return minPace;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("minute Integer,");
		builder.append("pace Integer)");
		db.execSQL(builder.toString());
	}

	/**
	 * Drops the table with all stored paces.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
