package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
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
		List<HrInfo> list = new ArrayList<HrInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(sport_id) }, null, null, "sport_time");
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
	 * 保存一次运动的心率：运动时间（秒）→ 心率，替换这次运动原有的行
	 */
	public static void saveHrData(long sport_id, SparseIntArray array) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(sport_id) });
			for (int i = 0; i < array.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("sport_id", sport_id);
				values.put("sport_time", array.keyAt(i));
				values.put("hr", array.valueAt(i));
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 服务器下载的心率：替换列表中各运动原有的行
	 */
	public static void updateDetailHrInfos(List<HrInfo> list) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			for (HrInfo hrInfo : list) {
				db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(hrInfo.getSport_id()) });
			}
			for (HrInfo hrInfo : list) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("sport_id", hrInfo.getSport_id());
				values.put("sport_time", hrInfo.getSport_time());
				values.put("hr", hrInfo.getHr());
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
		builder.append("sport_id long,");
		builder.append("sport_time Integer,");
		builder.append("hr Integer)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
