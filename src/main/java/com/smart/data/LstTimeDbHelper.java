/*
 * Keeps, for each uid, the time of the last message fetch in one table row of the time database.
 * updateLstTime writes that row and getLstMsgTime reads it back; createTable must have run before
 * either is called.
 */
package com.smart.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

public class LstTimeDbHelper {
	public static String DBNAME = "lstmsginfo";
	/**
	 * 更新最后一次拉取时间
	 * @param lstMsgTime 最新拉去时间
	 */
	public static void updateLstTime(String lstMsgTime){
		ContentValues cv = new ContentValues();
		String uid=PrefUtil.getUid();
		cv.put("uid", PrefUtil.getUid());
		cv.put("time", lstMsgTime);
		
		SQLiteDatabase db = ISqliteDataBase.getTimeSqLiteDatabase();
		// This is an upsert: the row is updated by uid, and a new row is inserted only if no row
		// was updated.
		int i = db.update(DBNAME, cv, "uid = ? ", new String[]{uid});
		if(i < 1){
			db.insert(DBNAME, null, cv);
		}
	}
	
	/**
	 * 获取最后拉取
	 * @return 默认0
	 */
	public static String getLstMsgTime(){
		Cursor cursor = null;
		String lstTime = "0";
		try {
			SQLiteDatabase db = ISqliteDataBase.getTimeSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				lstTime = cursor.getString(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if(CheckHelper.isNullOrEmpty(lstTime)){
			lstTime = "0";
		}
		return lstTime;
	}
	
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists lstmsginfo");
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("time varchar(20),");	
		sb.append("gameid varchar(2))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists lstmsginfo");
	}
}
