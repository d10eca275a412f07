/*
 * Stores the current user's custom workout times in a SQLite table, and scopes every insert, query
 * and delete to the uid returned by PrefUtil. createTable must have created the table before any
 * other method runs. save(List) replaces all of the user's rows in one transaction and keeps only
 * entries whose type is 2. save(int) appends a single row without checking for duplicates, so
 * customTimeExist is the way to test for a time before adding it.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomTimeDbHelper {
	private static final String DBNAME = "customtimeinfo";
	
	/**
	 * save custom time to sqlite
	 * 
	 * @param time
	 */
	public static void save(int time){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("time", time);
		
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);
	}
	
	/**
	 * replace the current user's custom times in sqlite
	 * 
	 * @param customTimes
	 */
	public static void save(List<CustomDataNetHelper.CustomData> customTimes){
		// An empty list returns before the delete, so the user's stored times stay as they were.
		if (customTimes.isEmpty()) {
			return ;
		}
		
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		String uid = PrefUtil.getUid();
		// The delete runs inside the transaction but before the try, so it is committed or rolled
		// back together with the inserts.
		db.delete(DBNAME, "uid = ? ", new String[]{uid});
		
		try {
			for (CustomDataNetHelper.CustomData customTime : customTimes) {
				// type 2 marks a time entry
				if (customTime.getType() == 2) {
					int cTime = customTime.getDuration();
					ContentValues values = new ContentValues();
					values.put("uid", PrefUtil.getUid());
					values.put("time", cTime);
					if (db.insert(DBNAME, null, values) == -1) {
						return;
					}
				}
			}
			// Success is marked only after every insert succeeds, so a failed insert rolls back the delete.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
		}
	}
	
	/**
	 * get custom times from sqlite
	 * 
	 * @return
	 */
	public static ArrayList<CustomTime> getCustomTimes() {
		ArrayList<CustomTime> times = new ArrayList<CustomTime>();
		
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				CustomTime distance = fromCursor(cursor);
				// Inserting at index 0 reverses the cursor order, so the last row read ends up
				// first in the list.
				times.add(0, distance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return times;
	}
	
	/**
	 *  whether custom time exist
	 *  
	 * @param time
	 * @return
	 */
	public static boolean customTimeExist(int time){
		boolean timeExist = false;
		
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// The method returns true only when some row matches both the uid and the time. Any
			// query exception is printed and leaves the result false.
			cursor = db.query(DBNAME, null, "uid = ? and time = ? ", 
					new String[]{PrefUtil.getUid(),String.valueOf(time)}, null, null, null);

			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getCount();
				if(count > 0){
					timeExist = true;
				}else{
					timeExist = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return timeExist;
	}
	
	public static void delete(int time) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// This removes every row of the user that has this time, including duplicates left by
		// save(int).
		db.delete(DBNAME, "uid = ? and time = ? ", new String[]{PrefUtil.getUid(), String.valueOf(time)});
	}
	
	private static CustomTime fromCursor(Cursor cursor){
		int time = cursor.getInt(cursor.getColumnIndex("time"));
		CustomTime customTime = new CustomTime(time, false);
		return customTime;
	}
	
	/**
	 * The uid is stored as text, and time is an integer column that every query filters by string
	 * value.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME );
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("time Integer,");
		builder.append("placholder varchar(20))");
		
		db.execSQL(builder.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists " + DBNAME);
	}
	
}
