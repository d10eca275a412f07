/*
 * Stores per-activity records in the recordinfo table, one row per uid, sport_id and record_type
 * when written through save. A single save uses the shared database and the current uid. Personal
 * bests run many saves inside one transaction. Server detail lists are first deduplicated and then
 * handed to SportRecordTable.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.sport.TopRecord;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动记录表：当前用户 uid、sport_id，每种记录（record_type）一行。
 */
public class RecordInfoDbHelper {
	private static final String DBNAME = "recordinfo";

	/**
	 * 保存一次运动的一项记录，已有同类记录时改为新的用时
	 */
	public static void save(long sport_id, int record_type, int record_duration) {
		// Looks up the database and uid on each call, then uses the private update-or-insert.
		save(ISqliteDataBase.getSqLiteDatabase(), PrefUtil.getUid(), sport_id, record_type, record_duration);
	}

	/**
	 * 服务器下载的记录：替换列表中各运动原有的行
	 */
	public static void updateDetailRecordInfos(List<RecordInfo> list) {
		// 同一运动的同类记录只留一行，用时取列表中最后的
		Map<String, ContentValues> rows = new LinkedHashMap<String, ContentValues>();
		// A LinkedHashMap keeps the first position of a key but takes the last value; e.g.
		// (7,4,1500) then (7,4,1490) leaves one row with 1490.
		for (RecordInfo recordInfo : list) {
			rows.put(recordInfo.getSport_id() + "/" + recordInfo.getRecord_type(),
					toRow(recordInfo.getSport_id(), recordInfo.getRecord_type(), recordInfo.getRecord_duration()));
		}
		SportRecordTable.replace(DBNAME, new ArrayList<ContentValues>(rows.values()));
	}

	/**
	 * 个人最佳记录：每项记到创下它的运动上
	 */
	public static void updateBasicTopSportRecord(List<TopRecord> topRecords) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		// The loop runs in one transaction, so either every best is written or none is. If any
		// save throws, endTransaction runs without setTransactionSuccessful and rolls back.
		db.beginTransaction();
		try {
			for (TopRecord topRecord : topRecords) {
				save(db, uid, topRecord.getSport_id(), topRecord.getType(), topRecord.getDuration());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	private static void save(SQLiteDatabase db, String uid, long sport_id, int record_type, int record_duration) {
		ContentValues values = toRow(sport_id, record_type, record_duration);
		values.put("uid", uid);
		// Updates first and inserts only when no row matched, so repeating a save changes the
		// duration instead of adding a second row.
		int count = db.update(DBNAME, values, "uid = ? and sport_id = ? and record_type = ? ",
				new String[] { uid, String.valueOf(sport_id), String.valueOf(record_type) });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
	}

	private static ContentValues toRow(long sport_id, int record_type, int record_duration) {
		ContentValues values = new ContentValues();
		values.put("sport_id", sport_id);
		values.put("record_type", record_type);
		values.put("record_duration", record_duration);
		return values;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("record_type Integer,");
		builder.append("record_duration Integer)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
