/*
 * Stores the current user's medal records in one SQLite table and reads them back as Medal
 * objects. save wipes the whole table and rewrites it from a list. Each medal whose id appears in
 * the unlocked map is stored with status 2 and its achieve time. The read methods filter on the
 * uid from PrefUtil and turn each row into a Medal through fromCursor. createTable must have run
 * on the database before any other method touches the table, and deletAllTables drops it.
 */
package com.smart.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MedalDbHelper {

	/**
	 * Table name shared by every query here and by createTable and deletAllTables.
	 */
	private final static String DBNAME = "medalsinfo";
 
	
	/**
	 * myMap maps a medal id to its achieve time. A medal found in it is stored as unlocked
	 * whatever status the Medal itself carries.
	 */
	public static void save(List<Medal> medalsList, HashMap<String, Long> myMap){
		
		// Clearing runs before the size check, so an empty list still empties the table. Because
		// clear deletes with no where clause, rows of other users go too.
		clear();
		
		int nsize = medalsList.size();
		if (nsize == 0) return;

		// One transaction wraps all the row writes so they are committed together, not once per
		// row.
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try {
			// The uid is read once and stamped on every row; all the getters later filter on it.
			String uid = PrefUtil.getUid();
			for(Medal medal : medalsList)
			{
				ContentValues values = new ContentValues();
				String mid = medal.getId();	// 勋章唯一标识id
				values.put("uid", uid);
				values.put("mid", mid);
				values.put("type", medal.getType());
				values.put("name", medal.getName());
				values.put("conditions", medal.getConditions());
				values.put("description", medal.getDescription());
				values.put("popup_explain", medal.getPopup_explain());
				values.put("image", medal.getImage());
				values.put("big_image", medal.getBig_image());
				values.put("ctime", medal.getCtime());
				// Written first and then overwritten below for unlocked medals, because
				// ContentValues keeps the last value put for a key.
				values.put("status", medal.getStatus());
				// 解锁的勋章
				if (myMap.containsKey(mid)){
					values.put("status", 2);	// 已获得
					values.put("achieveTime",myMap.get(mid));
				}
				// When the table comes from createTable, its only key is the autoincrement id, so
				// replace acts as a plain insert. A mid that appears twice in the list yields two
				// rows.
				db.replace(DBNAME, null, values);
			}
		} catch (Exception e) {

		} finally {
			// The transaction is marked successful in finally, so rows written before an exception
			// are still committed when it ends.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
	}


	/**
	 * Returns every medal of the current user with status below 3, latest achieve time first.
	 * SQLite sorts null achieve times last under desc. On an exception it returns the rows read so
	 * far.
	 */
	public static ArrayList<Medal> getMedals(){
		
		ArrayList<Medal> result = new ArrayList<Medal>();
		
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, 
					"uid = ? and status < ? ", 
					new String[]{PrefUtil.getUid(),String.valueOf(3)},
							null, null, "achieveTime desc");
			while (cursor != null && cursor.moveToNext()) {
				Medal medal = fromCursor(cursor);
				result.add(medal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		return result;
		
	}
	
	/**
	 * Returns the first row that matches both uid and mid, or null when no row matches or the
	 * query throws.
	 */
	public static Medal getMedal(String mId){
		
		Medal result = null;
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, 
					"uid = ? and mid = ? ", 
					new String[]{PrefUtil.getUid(),mId},
							null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				// moveToNext has already placed the cursor on the first row, and moveToFirst
				// leaves it there.
				cursor.moveToFirst();
				result = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Counts the current user's medals with status 2. moveToNext only tells an empty cursor apart,
	 * and getCount then gives the total rows. The result is 0 on no rows or on failure.
	 */
	public static int  getMyMedalCount(){
		
		int result = 0;
		
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, 
					"uid = ? and status = ? ", 
					new String[]{PrefUtil.getUid(),"2"}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				result = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		return result;
		
	}
	
	/**
	 * Same filter as getMyMedalCount, but returns the medals themselves, latest achieved first.
	 */
	public static ArrayList<Medal> getMyMedals(){
		
		ArrayList<Medal> result = new ArrayList<Medal>();
		
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// 降序
			cursor = db.query(DBNAME, null, 
					"uid = ? and status = ? ", 
					new String[]{PrefUtil.getUid(),"2"}, null, null, "achieveTime desc");
			while (cursor != null && cursor.moveToNext()) {
				Medal medal = fromCursor(cursor);
				result.add(medal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		return result;
		
	}
	
	/**
	 * Builds a Medal from the row at the cursor's current position. Columns are found by name, so
	 * their order in the table does not matter.
	 */
	private static Medal fromCursor(Cursor cursor){
		
		String mid = cursor.getString(cursor.getColumnIndex("mid"));
		int type = CursorHelper.getInt(cursor, "type");
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
		String description = cursor.getString(cursor.getColumnIndex("description"));
		String popup_explain = cursor.getString(cursor.getColumnIndex("popup_explain"));
		String image = cursor.getString(cursor.getColumnIndex("image"));
		String big_image = cursor.getString(cursor.getColumnIndex("big_image"));
		long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		long achieveTime = cursor.getLong(cursor.getColumnIndex("achieveTime"));
		Medal medal = new Medal(mid, type, name, conditions, description, popup_explain, image, big_image, ctime);
		medal.setStatus(status);
		medal.setAchieveTime(achieveTime);
		
		return medal;
	}
	
	 
	
	/**
	 * Deletes every row in the table, for all users alike.
	 */
	private static void clear(){
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, null, null);
	}

	/**
	 * Runs only when the table is absent, so calling it on every open keeps existing rows. An
	 * existing table also keeps its old columns even if this statement changes.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + DBNAME);
		sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("uid varchar(10),"); // 用户id
		sql.append("mid varchar(20),"); // 勋章uuid
		sql.append("type Integer,"); // 勋章类别
		sql.append("name varchar(20),"); // 名称
		sql.append("conditions varchar(20),"); // 条件
		sql.append("description varchar(40),"); // 描述
		sql.append("popup_explain varchar(40),"); // 弹出说明
		sql.append("image varchar(20),"); // 图标未解锁
		sql.append("big_image varchar(20),"); // 图标
		sql.append("ctime long,"); // 创建时间
		sql.append("status Integer,");  // 勋章状态（2-已获得）
		sql.append("achieveTime long,"); // 获得时间
		sql.append("macs varchar(20))");
		
		db.execSQL(sql.toString());
	}
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists " + DBNAME);
	}
	
	
}
