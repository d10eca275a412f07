/*
 * Persists the current user's exercise settings, held in SportParam's static fields, to one SQLite
 * table keyed by uid, and loads them back into those fields. update writes the fields out, trying
 * an UPDATE first and inserting only when no row matched, so each uid normally ends up with a
 * single row. getSportParam reads that row and hands it to fromCursor, which also refreshes SEX
 * from UserInfo. createTable must have run on the database before either is used, and
 * deletAllTables drops the table.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;

public class SportParamDbHelper {
	
	private static final String DBNAME = "sport_param_dbname"; // table dbname
	
	// 更新修改
	public static void update(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("uid", PrefUtil.getUid());
		contentValues.put("sport_mode", SportParam.SPORT_MODE);
		contentValues.put("sport_type", SportParam.SPORT_TYPE);
		contentValues.put("target_distance", SportParam.TARGET_DISTANCE);
		contentValues.put("target_time", SportParam.TARGET_TIME);
		contentValues.put("sport_hr_type", SportParam.SPORT_HR_TYPE);
		contentValues.put("target_min_hr", SportParam.TARGET_MIN_HR);
		contentValues.put("target_max_hr", SportParam.TARGET_MAX_HR);
		contentValues.put("place", SportParam.PLACE);
		
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		// Matches on the uid from PrefUtil, and the same uid is written into the row, so a later
		// query finds it.
		int update = sqLiteDatabase.update(DBNAME, contentValues, "uid = ? ", new String[]{PrefUtil.getUid()});
		
		// Zero rows changed means no row exists for this uid yet, so the same values are inserted
		// instead.
		if(update < 1){
			sqLiteDatabase.insert(DBNAME, null, contentValues);
		}
	}
	
	// 查询
	public static void getSportParam() {		
		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
			// On a fresh cursor, moveToNext lands on the first row. It returns false when the
			// query found nothing, and then SportParam keeps its current values.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				fromCursor(cursor);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Copies one row's columns into SportParam by column name, so the cursor must already be
	 * positioned on a row.
	 */
	public static void fromCursor(Cursor cursor) {
		SportParam.SPORT_MODE = CursorHelper.getInt(cursor, "sport_mode");
		SportParam.SPORT_TYPE = CursorHelper.getInt(cursor, "sport_type");
		SportParam.TARGET_DISTANCE = CursorHelper.getDouble(cursor, "target_distance");
		SportParam.TARGET_TIME = CursorHelper.getInt(cursor, "target_time");
		SportParam.SPORT_HR_TYPE = CursorHelper.getInt(cursor, "sport_hr_type");
		SportParam.TARGET_MIN_HR = CursorHelper.getInt(cursor, "target_min_hr");
		SportParam.TARGET_MAX_HR = CursorHelper.getInt(cursor, "target_max_hr");
		SportParam.PLACE = CursorHelper.getString(cursor, "place");
		
		// SEX is not stored in this table; it is taken from the user profile on every load.
		SportParam.SEX = UserInfo.getUserInfo().getSex();
	}
	
	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + DBNAME + "(");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("uid varchar(10),"); // 用户id
		sql.append("sport_mode Integer,"); // 锻炼模式(室内/室外)
		sql.append("sport_type Integer,"); // 锻炼类型(自由跑/距离跑/时间跑)
		sql.append("target_distance double,"); // 目标距离
		sql.append("target_time Integer,"); // 目标时间
		sql.append("sport_hr_type Integer,"); // 锻炼区间
		sql.append("target_min_hr Integer,"); // 目标心率最小值
		sql.append("target_max_hr Integer,"); // 目标心率最大值
		sql.append("place varchar(10),"); // 地点
		// macs is neither written by update nor read by fromCursor.
		sql.append("macs varchar(20))"); // mac地址
		db.execSQL(sql.toString());
	}

	/**
	 * 删除表
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}

}
