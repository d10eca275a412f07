/*
 * Stores each user's custom distances in a local SQLite table, one row per value, with every
 * statement filtered by the uid from PrefUtil. Single values are inserted or deleted directly. A
 * downloaded list replaces the user's rows inside one transaction. Reads map rows back to
 * CustomDistance objects through fromCursor, and createTable must have run before any other
 * method.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomDistanceDbHelper {

	private static final String DBNAME = "customdistanceinfo";

	/**
	 * 保存单条
	 * 
	 * @param distance
	 */
	public static void save(int distance) {
		// Inserts without any duplicate check; customDistanceExist is the lookup for an existing
		// value.
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("distance", distance);
		// 获取数据库
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, values);
	}

	/**
	 * 保存多条，只处理类型为1（自定义距离）的数据
	 * 
	 * @param listdata
	 */
	public static void save(List<CustomDataNetHelper.CustomData> listdata) {
		// Empty input returns before the transaction, so stored rows stay. A non-empty list with
		// no type-1 entries still deletes them all and commits; for example, a list of only type-3
		// items leaves the user with no distances.
		if (listdata.isEmpty()) {
			return;
		}
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.beginTransaction(); // 开始事务
		String uid = PrefUtil.getUid();
		// 删除原有
		sqLiteDatabase.delete(DBNAME, "uid = ? ", new String[] { uid });
		try {
			for (CustomDataNetHelper.CustomData data : listdata) {
				int type = data.getType();
				if (type != 1) {
					continue;
				}
				int distance = data.getDistance();
				// 更新数据库
				ContentValues values = new ContentValues();
				values.put("uid", PrefUtil.getUid());
				values.put("distance", distance);
				// insert returns -1 on failure, and returning here still passes through the
				// finally block.
				if (sqLiteDatabase.insert(DBNAME, null, values) == -1) {
					return;
				}
			}
			// Success is marked only after every insert succeeds, so a failed insert rolls back the delete.
			sqLiteDatabase.setTransactionSuccessful(); // 设置事务标志为成功
		} catch (Exception e) {
			// Exceptions are only logged; with success unmarked, endTransaction rolls the
			// replacement back.
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public static ArrayList<CustomDistance> getCustomDistances() {
		Cursor cursor = null;
		ArrayList<CustomDistance> list = new ArrayList<CustomDistance>();
		try {
			// 获取数据库
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase
					.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? ",
					new String[] { PrefUtil.getUid() }, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				CustomDistance distance = fromCursor(cursor);
				// Adding at index 0 reverses the cursor order, so the last row read comes first.
				list.add(0, distance);
			}
		} catch (Exception e) {
			// A failed query or read is only logged, and the rows read so far, possibly none, are
			// returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 自定义距离是否存在
	 * 
	 * @param distance
	 * @return
	 */
	public static boolean customDistanceExist(int distance) {
		Cursor cursor = null;
		boolean exist = false;
		try {
			// 获取数据库
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase
					.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null,
					"uid = ? and distance = ? ", new String[] {
							PrefUtil.getUid(),
							String.valueOf(distance) }, null, null, null);
			// True once the cursor holds a row for this uid and distance; no row or any exception
			// leaves false.
			if (cursor != null && cursor.moveToNext()) {
				int i = cursor.getCount();
				if (i > 0) {
					exist = true;
				} else {
					exist = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exist;
	}

	/**
	 * 删除一条自定义距离
	 * 
	 * @param distance
	 */
	public static void delete(int distance) {
		// 获取数据库
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, "uid = ? and distance = ? ", new String[] {
				PrefUtil.getUid(), String.valueOf(distance) });
	}

	private static CustomDistance fromCursor(Cursor cursor) {
		int distance = cursor.getInt(cursor.getColumnIndex("distance"));
		// Only the distance column is read, and every object built here starts unselected.
		CustomDistance customDistance = new CustomDistance(distance, false);
		return customDistance;
	}

	public static void createTable(SQLiteDatabase database) {
		StringBuilder sqlBuilder = new StringBuilder(100);
		sqlBuilder.append("create table if not exists ");
		sqlBuilder.append(DBNAME);
		// Columns are an autoincrement id, uid, distance and a placholder column this code never
		// reads or writes; "if not exists" makes repeat calls harmless.
		sqlBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlBuilder.append("uid varchar(10),");
		sqlBuilder.append("distance Integer,");
		sqlBuilder.append("placholder varchar(20))");
		database.execSQL(sqlBuilder.toString());
	}

	/**
	 * Drops only this helper's table.
	 */
	public static void deletAllTables(SQLiteDatabase database) {
		StringBuilder sqlBuilder = new StringBuilder(100);
		sqlBuilder.append("drop table if exists ");
		sqlBuilder.append(DBNAME);
		database.execSQL(sqlBuilder.toString());
	}
}
