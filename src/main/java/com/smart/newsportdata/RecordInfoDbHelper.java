package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.sport.TopRecord;
import com.smart.util.PrefUtil;

import java.util.List;

/**
 * 运动记录表：当前用户 uid、sport_id，每种记录（record_type）一行。
 */
public class RecordInfoDbHelper {
	private static final String DBNAME = "recordinfo";

	/**
	 * 保存一次运动的一项记录，已有同类记录时改为新的用时
	 */
	public static void save(long sport_id, int record_type, int record_duration) {
		save(ISqliteDataBase.getSqLiteDatabase(), PrefUtil.getUid(), sport_id, record_type, record_duration);
	}

	/**
	 * 服务器下载的记录：替换列表中各运动原有的行
	 */
	public static void updateDetailRecordInfos(List<RecordInfo> list) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			for (RecordInfo recordInfo : list) {
				db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(recordInfo.getSport_id()) });
			}
			for (RecordInfo recordInfo : list) {
				save(db, uid, recordInfo.getSport_id(), recordInfo.getRecord_type(), recordInfo.getRecord_duration());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 个人最佳记录：每项记到创下它的运动上
	 */
	public static void updateBasicTopSportRecord(List<TopRecord> topRecords) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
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
		ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, "uid = ? and sport_id = ? ",
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}

	private static void save(SQLiteDatabase db, String uid, long sport_id, int record_type, int record_duration) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("sport_id", sport_id);
		values.put("record_type", record_type);
		values.put("record_duration", record_duration);
		int count = db.update(DBNAME, values, "uid = ? and sport_id = ? and record_type = ? ",
				new String[] { uid, String.valueOf(sport_id), String.valueOf(record_type) });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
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
