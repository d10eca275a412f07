/*
 * Keeps a local SQLite record of which news ids the current user (PrefUtil.getUid()) has praised.
 * add writes a row, hasPraise checks for one, and createTable and deletAllTables build or drop the
 * table on a database the caller passes in.
 */
package com.smart.cosmetologe;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

public class PraiseDbHelper {
	private static final String DBNAME = "newspraiseinfo";

	/**
	 * 添加点赞记录
	 * 
	 * @param nid
	 */
	public static void add(String nid) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("nid", nid);

		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// The update writes the same uid and nid it matches on, so it only detects whether a row
		// already exists. Only when no row matched is a new one written, which keeps one row per
		// user and news id.
		int count = db.update(DBNAME, values, "uid = ? and nid = ? ", new String[] { PrefUtil.getUid(), nid });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}
	}

	public static boolean hasPraise(String nid) {
		int count = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and nid = ? ", new String[] { PrefUtil.getUid(), nid }, null,
					null, null);
			// Any matching row makes count positive. A failed query is logged and reported as not
			// praised.
			if (null != cursor && cursor.moveToNext()) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return count > 0;
	}

	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("create table if not exists " + DBNAME);
		buffer.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		buffer.append("uid varchar(10),");// uid
		buffer.append("nid varchar(10),");// nid
		buffer.append("mac varchar(20))");// mac

		db.execSQL(buffer.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		String sql = "drop table if exists " + DBNAME;
		db.execSQL(sql);
	}
}
