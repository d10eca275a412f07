/*
 * Stores SysConfig as the single row of its table and reads it back. save replaces the whole
 * table, getSysConfig rebuilds the object from the first row, and createTable must run first.
 */
package com.smart.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;

public class SysConfigDbHelper {
	private final static String DBNAME = "sysconfig_dbname";
	/**
	 * Deleting before inserting keeps at most one row. The URL is saved through
	 * getRecommendBuyUrl, so an empty value is saved as the fallback product page.
	 */
	public static void save(SysConfig sysConfig){
		ContentValues cv = new ContentValues();
		cv.put("denyAppVersion", sysConfig.getDenyAppVersion());
		cv.put("appleStoreReviewVersion", sysConfig.getAppleStoreReviewVersion());
		cv.put("isShowShop", sysConfig.getIsShowShop());
		cv.put("recommendBuyUrl", sysConfig.getRecommendBuyUrl());
		cv.put("isShowIntegral", sysConfig.getIsShowIntegral());

		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME,null,null);
		db.insert(DBNAME, null, cv);
	}
	/**
	 * Returns null when the table is empty or the query throws; SysConfig.getSysConfig turns that
	 * null into a default object.
	 */
	public static SysConfig  getSysConfig(){
		SysConfig sysConfig = null;
		Cursor cursor = null;
		try{
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				cursor.moveToFirst();
				sysConfig = fromCursor(cursor);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return sysConfig;
	}
	/**
	 * Reads each column by name, so the column names here must match the ones in createTable and
	 * save.
	 */
	private static SysConfig fromCursor(Cursor cursor){
		String denyAppVersion = CursorHelper.getString(cursor, "denyAppVersion");
		String appleStoreReviewVersion = CursorHelper.getString(cursor, "appleStoreReviewVersion");
		int isShowShop = CursorHelper.getInt(cursor, "isShowShop");
		String recommendBuyUrl = CursorHelper.getString(cursor, "recommendBuyUrl");
		int isShowIntegral = CursorHelper.getInt(cursor, "isShowIntegral");
		SysConfig sysConfig = new SysConfig(
				denyAppVersion,
				appleStoreReviewVersion,
				isShowShop,
				recommendBuyUrl,
				isShowIntegral
		);
		return sysConfig;
	}
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists " + DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("denyAppVersion varchar(10),");
		sb.append("appleStoreReviewVersion varchar(10),");
		sb.append("isShowShop Integer,");
		sb.append("recommendBuyUrl varchar(10),");
		sb.append("isShowIntegral Integer,");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
