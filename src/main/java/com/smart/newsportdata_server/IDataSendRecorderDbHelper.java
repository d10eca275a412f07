/*
 * Keeps a per-user queue of sport_ids still to upload in the table data_send_recorder. onDataSend
 * adds an id, onDataSendSuccess removes it, and getAllUnSuccessfullSendData lists what remains for
 * the current uid. Because onDataSend updates first and inserts only when nothing matched, it
 * keeps one row per uid and sport_id.
 */
package com.smart.newsportdata_server;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

/**
 * 待上传的运动：运动开始和每次上传前记下 sport_id，上传成功或运动删除后去掉（当前用户 uid）。
 */
public class IDataSendRecorderDbHelper {
	private static final String DBNAME = "data_send_recorder";

	/**
	 * 记为待上传，已在队列中时不重复
	 */
	public static void onDataSend(long sport_id) {
		String uid = PrefUtil.getUid();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("sport_id", sport_id);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// The update rewrites identical values; only its row count matters, telling whether this
		// user's sport is already queued.
		int count = db.update(DBNAME, values, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(sport_id) });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
	}

	public static void onDataSendSuccess(long sport_id) {
		// Removes every queued row for this user and sport; an id that is not queued is ignored.
		ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, "uid = ? and sport_id = ? ",
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}

	public static ArrayList<Long> getAllUnSuccessfullSendData() {
		ArrayList<Long> list = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// Returns ids in ascending sport_id order. On a read error, the ids collected so far
			// are returned.
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "sport_id");
			while (cursor != null && cursor.moveToNext()) {
				list.add(CursorHelper.getLong(cursor, "sport_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// "if not exists" lets this run on every database open without failing on an existing
		// table.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
