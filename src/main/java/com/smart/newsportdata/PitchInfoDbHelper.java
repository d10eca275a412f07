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
 * 步频表：当前用户 uid、sport_id，每行一分钟的步频。
 */
public class PitchInfoDbHelper {
	private static final String DBNAME = "pitchinfo";

	/**
	 * 一次运动的步频，按 minute 排序
	 */
	public static List<PitchInfo> getPitchInfos(long sport_id) {
		List<PitchInfo> list = new ArrayList<PitchInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(sport_id) }, null, null, "minute");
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
	 * 保存一次运动的步频：分钟序号 → 步频，替换这次运动原有的行
	 */
	public static void savePitchInfos(long sport_id, SparseIntArray array) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(sport_id) });
			for (int i = 0; i < array.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("sport_id", sport_id);
				values.put("minute", array.keyAt(i));
				values.put("pitch", array.valueAt(i));
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 服务器下载的步频：替换列表中各运动原有的行
	 */
	public static void updateDetailPitchInfos(List<PitchInfo> list) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			for (PitchInfo pitchInfo : list) {
				db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(pitchInfo.getSport_id()) });
			}
			for (PitchInfo pitchInfo : list) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("sport_id", pitchInfo.getSport_id());
				values.put("minute", pitchInfo.getMinute());
				values.put("pitch", pitchInfo.getPitch());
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

	private static PitchInfo fromCursor(Cursor cursor) {
		PitchInfo pitchInfo = new PitchInfo();
		pitchInfo.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		pitchInfo.setMinute(CursorHelper.getInt(cursor, "minute"));
		pitchInfo.setPitch(CursorHelper.getInt(cursor, "pitch"));
		return pitchInfo;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("minute Integer,");
		builder.append("pitch Integer)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
