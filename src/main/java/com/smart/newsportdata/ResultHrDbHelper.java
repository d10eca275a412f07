package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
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
		List<ResultHr> list = new ArrayList<ResultHr>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(sport_id) }, null, null, "sport_type");
			while (cursor != null && cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * 服务器下载的心率区间占比：替换列表中各运动原有的行
	 */
	public static void updateDetailResultHrs(List<ResultHr> list) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			for (ResultHr resultHr : list) {
				db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(resultHr.getSport_id()) });
			}
			for (ResultHr resultHr : list) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("sport_id", resultHr.getSport_id());
				values.put("sport_type", resultHr.getSport_type());
				values.put("min_hr", resultHr.getMin_hr());
				values.put("max_hr", resultHr.getMax_hr());
				values.put("ratio", resultHr.getRatio());
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void delete(long sport_id) {
		ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, "uid = ? and sport_id = ? ",
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}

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
		db.execSQL("drop table if exists " + DBNAME);
	}
}
