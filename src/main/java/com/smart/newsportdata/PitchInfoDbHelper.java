/*
 * Maps cadence data to the pitchinfo table, passing the work to SportRecordTable. There are two
 * write paths. One takes a SparseIntArray whose keys go to the minute column and whose values go
 * to the pitch column. The other takes a list of PitchInfo objects, which toRow turns into rows.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.smart.db.CursorHelper;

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
		return SportRecordTable.query(DBNAME, sport_id, "minute", PitchInfoDbHelper::fromCursor);
	}

	/**
	 * 保存一次运动的步频：分钟序号 → 步频，替换这次运动原有的行
	 */
	public static void savePitchInfos(long sport_id, SparseIntArray array) {
		// The two names give the columns for keys and for values, e.g. {1: 170, 2: 172} describes
		// minute 1 at 170 and minute 2 at 172.
		SportRecordTable.replace(DBNAME, sport_id, array, "minute", "pitch");
	}

	/**
	 * 服务器下载的步频：替换列表中各运动原有的行
	 */
	public static void updateDetailPitchInfos(List<PitchInfo> list) {
		SportRecordTable.replace(DBNAME, list, PitchInfoDbHelper::toRow);
	}

	public static void delete(long sport_id) {
		SportRecordTable.delete(DBNAME, sport_id);
	}

	/**
	 * Sets sport_id, minute and pitch only; uid is not included here.
	 */
	private static ContentValues toRow(PitchInfo pitchInfo) {
		ContentValues values = new ContentValues();
		values.put("sport_id", pitchInfo.getSport_id());
		values.put("minute", pitchInfo.getMinute());
		values.put("pitch", pitchInfo.getPitch());
		return values;
	}

	private static PitchInfo fromCursor(Cursor cursor) {
		PitchInfo pitchInfo = new PitchInfo();
		pitchInfo.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		pitchInfo.setMinute(CursorHelper.getInt(cursor, "minute"));
		pitchInfo.setPitch(CursorHelper.getInt(cursor, "pitch"));
		return pitchInfo;
	}

	/**
	 * Both write paths must fill the minute and pitch columns declared here.
	 */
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
