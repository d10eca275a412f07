/*
 * Caches the current user's personal bests in one SQLite table, keyed by the uid from PrefUtil.
 * save deletes that user's rows and inserts the new list. getTopRecords reads them back ordered by
 * type. delete clears them. Every statement here filters by that uid, so other users' rows are
 * left as they are.
 */
package com.smart.sport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的个人最佳记录缓存（表 toprecordinfo），网络不通时 TopScoreLayoutView 显示它。
 * 升级数据库时不删除此表，所以建表用 if not exists。
 */
public class TopRecrodDbHelper {
	private static final String DBNAME = "toprecordinfo";

	public static void save(List<TopRecord> list) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		// The delete and the inserts commit together. An exception skips setTransactionSuccessful,
		// so endTransaction rolls back and the previous cache survives.
		db.beginTransaction();
		try {
			// Old rows go first, so the table holds exactly the new list. An empty list leaves
			// nothing.
			db.delete(DBNAME, "uid = ? ", new String[] { uid });
			for (TopRecord topRecord : list) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("type", topRecord.getType());
				values.put("sport_id", topRecord.getSport_id());
				values.put("distance", topRecord.getDistance());
				values.put("duration", topRecord.getDuration());
				values.put("fastest_pace", topRecord.getFastest_pace());
				values.put("start_time", topRecord.getStart_time());
				values.put("end_time", topRecord.getEnd_time());
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static ArrayList<TopRecord> getTopRecords() {
		ArrayList<TopRecord> list = new ArrayList<TopRecord>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// Ordered by type, so records come back in type order.
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "type");
			while (cursor != null && cursor.moveToNext()) {
				TopRecord topRecord = new TopRecord();
				topRecord.setType(CursorHelper.getInt(cursor, "type"));
				topRecord.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
				topRecord.setDistance(CursorHelper.getDouble(cursor, "distance"));
				topRecord.setDuration(CursorHelper.getInt(cursor, "duration"));
				topRecord.setFastest_pace(CursorHelper.getInt(cursor, "fastest_pace"));
				topRecord.setStart_time(CursorHelper.getLong(cursor, "start_time"));
				topRecord.setEnd_time(CursorHelper.getLong(cursor, "end_time"));
				list.add(topRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	public static void delete() {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// A single statement, so it needs no transaction.
		db.delete(DBNAME, "uid = ? ", new String[] { PrefUtil.getUid() });
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// Because of "if not exists", running this again when the table is already there changes
		// nothing.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("type Integer,");
		builder.append("sport_id long,");
		builder.append("distance double,");
		builder.append("duration Integer,");
		builder.append("fastest_pace Integer,");
		builder.append("start_time long,");
		builder.append("end_time long)");
		db.execSQL(builder.toString());
	}
}
