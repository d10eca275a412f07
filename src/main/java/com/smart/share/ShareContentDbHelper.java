/*
 * Stores the share configuration in one SQLite table, reading and writing only rows for the uid
 * that PrefUtil returns. save updates the row matching uid and type and inserts only when nothing
 * matched, so rows written through it stay one per uid and type. getShareContent rebuilds a
 * ShareContent from that row. getLstUpdateTime takes the largest uptime.
 */
package com.smart.share;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

/**
 * 分享配置表：每个用户每个分享类型一行。
 */
public class ShareContentDbHelper {
	private static final String DBNAME = "sharecontentinfo";

	public static void save(ShareContent shareContent, long uptime) {
		String uid = PrefUtil.getUid();
		// The string form is needed because selection arguments are strings. The int form is still
		// stored in the column.
		String type = String.valueOf(shareContent.getShareType());
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("type", shareContent.getShareType());
		values.put("title", shareContent.getTitle());
		values.put("content", shareContent.getContent());
		values.put("url", shareContent.getTargetUrl());
		values.put("uptime", uptime);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// Update first. An insert follows only when zero rows matched, which keeps a single row
		// per type for repeated saves.
		int count = db.update(DBNAME, values, "uid = ? and type = ? ", new String[] { uid, type });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
	}

	/**
	 * @return 该类型没有配置时为 null
	 */
	public static ShareContent getShareContent(int shareType) {
		ShareContent shareContent = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and type = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(shareType) }, null, null, null);
			// Only the first matching row is read.
			if (cursor != null && cursor.moveToNext()) {
				shareContent = new ShareContent(shareType, CursorHelper.getString(cursor, "title"),
						CursorHelper.getString(cursor, "content"), CursorHelper.getString(cursor, "url"));
			}
		} catch (Exception e) {
			// A failed query returns null, the same as a type with no configuration.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return shareContent;
	}

	public static long getLstUpdateTime() {
		long uptime = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// With no rows for this uid, max() still yields one row holding NULL, which getLong
			// reads as 0.
			cursor = db.rawQuery("select max(uptime) from " + DBNAME + " where uid = ? ", new String[] { PrefUtil.getUid() });
			if (cursor != null && cursor.moveToNext()) {
				uptime = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uptime;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// Because of "if not exists", calling this again on an existing table does nothing.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("type Integer,");// 分享类型
		builder.append("title varchar(50),");
		builder.append("content varchar(200),");
		builder.append("url varchar(200),");// 分享链接
		builder.append("uptime long,");// 服务器更新时间(秒)
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
