/*
 * Shared reads, replacements and deletes for tables whose rows belong to one sport of the current
 * user, keyed by uid and sport_id. Reads run through rawQuery, which turns each row into an object
 * with the caller's RowReader. Every write path ends in the varargs replace, which deletes the
 * affected sports' old rows and inserts the new ones in one transaction. Callers build rows
 * without uid, and the uid from PrefUtil is added at insert time.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按运动存行的表（当前用户 uid + sport_id）共用的读、替换和删除。
 */
class SportRecordTable {
	/**
	 * Binds two arguments, uid first and then sport_id; every caller passes them in that order.
	 * The trailing space lets an "order by" clause follow directly.
	 */
	private static final String WHERE = "uid = ? and sport_id = ? ";

	/** 把 Cursor 的当前行读成一个对象 */
	interface RowReader<T> {
		T read(Cursor cursor);
	}

	/** 把一个对象写成一行（含 sport_id，不含 uid） */
	interface RowWriter<T> {
		ContentValues write(T item);
	}

	/**
	 * 当前用户一次运动的行，按 orderBy 排序（null 不排序）
	 */
	static <T> List<T> query(String table, long sport_id, String orderBy, RowReader<T> reader) {
		// orderBy is concatenated into the SQL rather than bound as an argument, so it must be a
		// column expression such as "sport_time".
		return rawQuery("select * from " + table + " where " + WHERE + (orderBy == null ? "" : "order by " + orderBy),
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) }, reader);
	}

	/**
	 * 查询的每一行读成一个对象；出错时返回已读到的
	 */
	static <T> List<T> rawQuery(String sql, String[] args, RowReader<T> reader) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// An exception from the query or from reader ends the loop, and the rows read so far
			// are returned; the finally block closes the cursor in both cases.
			cursor = ISqliteDataBase.getSqLiteDatabase().rawQuery(sql, args);
			while (cursor != null && cursor.moveToNext()) {
				list.add(reader.read(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * 服务器下载的行：替换 items 中各运动原有的行
	 */
	static <T> void replace(String table, List<T> items, RowWriter<T> writer) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (T item : items) {
			rows.add(writer.write(item));
		}
		replace(table, rows);
	}

	/**
	 * 一次运动的 keyColumn → valueColumn（如运动秒数 → 心率）：替换这次运动原有的行
	 */
	static void replace(String table, long sport_id, SparseIntArray array, String keyColumn, String valueColumn) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (int i = 0; i < array.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("sport_id", sport_id);
			values.put(keyColumn, array.keyAt(i));
			values.put(valueColumn, array.valueAt(i));
			rows.add(values);
		}
		// Passing sport_id explicitly matters when the array is empty: the per-row deletes then do
		// nothing, but this sport's old rows are still cleared.
		replace(table, rows, sport_id);
	}

	/**
	 * 一个事务里删除 sportIds 和 rows 中各运动原有的行，再插入 rows（uid 在这里填入）
	 */
	static void replace(String table, List<ContentValues> rows, long... sportIds) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			// All deletes run before any insert, so a later delete cannot remove rows inserted for
			// the same sport earlier in this call. Several rows for one sport just repeat a delete
			// that matches nothing.
			for (long sport_id : sportIds) {
				db.delete(table, WHERE, new String[] { uid, String.valueOf(sport_id) });
			}
			for (ContentValues values : rows) {
				db.delete(table, WHERE, new String[] { uid, values.getAsString("sport_id") });
			}
			for (ContentValues values : rows) {
				// This writes uid into the caller's ContentValues objects.
				values.put("uid", uid);
				db.insert(table, null, values);
			}
			// Without this mark, endTransaction rolls back every delete and insert. An exception
			// skips it, so the rollback happens and the exception propagates to the caller.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	static void delete(String table, long sport_id) {
		ISqliteDataBase.getSqLiteDatabase().delete(table, WHERE,
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}
}
