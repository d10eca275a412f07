/*
 * Stores navigation entries per user id in one SQLite table. save replaces the current user's
 * rows, and getNewsNavs reads them back ordered by the autoincrement id. createTable and
 * deletAllTables create or drop the table on a database the caller passes in.
 */
package com.smart.cosmetologe;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯导航表，每个用户一组，按插入顺序（id）读出。
 */
public class NewsNavDbHelper {
	private static final String DBNAME = "newsnavinfo";

	public static void save(List<NewsNav> navs) {
		String uid = PrefUtil.getUid();
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// The delete and the inserts run in one transaction, so an exception partway through rolls
		// everything back and the old rows remain. An empty list clears the user's navs.
		db.beginTransaction();
		try {
			db.delete(DBNAME, "uid = ? ", new String[] { uid });
			for (NewsNav nav : navs) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("nid", nav.getId());
				values.put("name", nav.getName());
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static ArrayList<NewsNav> getNewsNavs() {
		ArrayList<NewsNav> navs = new ArrayList<NewsNav>();
		Cursor cursor = ISqliteDataBase.getSqLiteDatabase().rawQuery(
				"select nid, name from " + DBNAME + " where uid = ? order by id", new String[] { PrefUtil.getUid() });
		while (cursor.moveToNext()) {
			navs.add(new NewsNav(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		return navs;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("nid varchar(10),");// 导航id
		builder.append("name varchar(20),");// 导航名称
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
