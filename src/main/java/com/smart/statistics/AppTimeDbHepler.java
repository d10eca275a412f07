/*
 * Keeps a single background-entry timestamp in one SQLite table, and lets callers read, replace or
 * delete it. A null read means no entry is recorded. createTable and deletAllTables create and
 * drop that table on a database the caller passes in.
 */
package com.smart.statistics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;

/**
 * 
 * @类描述：app一到后台和返回app的退出并进入的时间记录
 */
public class AppTimeDbHepler {

	private static final String DBNAME = "apptimeinfo";

	public static void updateEnterTime() {
		// Clearing first keeps the table to one row. The value is whole seconds, for example
		// 12345678 ms is stored as 12345.
		clear();
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis() / 1000);
		ISqliteDataBase.getTimeSqLiteDatabase().insert(DBNAME, null, values);
	}

	public static String getEnterTime() {
		Cursor cursor = null;
		String time = null;
		try {
			cursor = ISqliteDataBase.getTimeSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			// moveToNext from the initial position lands on the first row, so time is set only
			// when the table has a row. Any exception also yields null.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				time = cursor.getString(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return time;
	}

	public static void clear() {
		ISqliteDataBase.getTimeSqLiteDatabase().delete(DBNAME, null, null);
	}

	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("create table if not exists " + DBNAME);
		stringBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		stringBuilder.append("time varchar(20),");
		stringBuilder.append("mac varchar(20))");
		db.execSQL(stringBuilder.toString());
	}

	/**
	 * 删除该表
	 * 
	 * @param db
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
