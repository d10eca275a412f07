package com.smart.thirdinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

/**
 * 第三方信息表，每个用户一行。
 */
public class ThirdInfoDbHelper {
	private static final String DBNAME = "thirdinfo";

	public static ThirdInfo getThirdInfo() {
		ThirdInfo thirdInfo = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				thirdInfo = new ThirdInfo(CursorHelper.getString(cursor, "nickName"), CursorHelper.getString(cursor, "image"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return thirdInfo;
	}

	/**
	 * 保存当前用户的第三方昵称和头像（替换原有的一行）
	 */
	public static void save(String nickName, String image) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? ", new String[] { PrefUtil.getUid() });
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("nickName", nickName);
		values.put("image", image);
		db.insert(DBNAME, null, values);
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("nickName varchar(20),");// 第三方昵称
		builder.append("image varchar(100),");// 第三方头像
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
