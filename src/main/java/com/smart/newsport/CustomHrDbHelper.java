/*
 * Keeps each user's custom heart-rate zones in a local SQLite table of uid, mode, min and max,
 * with every statement filtered by the uid from PrefUtil. Zones are added one at a time, or
 * replaced wholesale from a downloaded list in one transaction. They are read back as CustomHr
 * objects through fromCursor: all at once, by mode number or by exact min and max. getMaxModeNum
 * reports the highest stored mode, with a fallback when there is none, and createTable must have
 * run before the other methods.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomHrDbHelper {

	private static final String DBNAME = "customhrinfo";

	/**
	 * 保存单条自定义心率区间
	 * 
	 * @param mode
	 * @param min
	 * @param max
	 */
	public static void save(int mode, int min, int max) {
		// No duplicate check is made on mode or on the min and max pair; customHrExist looks up
		// the pair.
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("mode", mode);
		values.put("min", min);
		values.put("max", max);
		// 获取数据库
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		// 插入并返回行id
		sqLiteDatabase.insert(DBNAME, null, values);
	}

	/**
	 * 保存自定义心率区间，只处理类型为3（自定义心率）的数据
	 * 
	 * @param listdata
	 */
	public static void save(List<CustomDataNetHelper.CustomData> listdata) {
		// Empty input keeps the stored zones. A non-empty list with no type-3 entries deletes them
		// and commits, leaving none.
		if (listdata.isEmpty()) {
			return;
		}
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.beginTransaction(); // 开始事务
		String uid = PrefUtil.getUid();
		// 删除原有
		sqLiteDatabase.delete(DBNAME, "uid = ? ", new String[] { uid });
		// The user's rows are deleted before any insert. Success is marked only after every insert
		// succeeds, so a failed insert rolls back that delete.
		try {
			for (CustomDataNetHelper.CustomData data : listdata) {
				int type = data.getType();
				if (type != 3) {
					continue;
				}
				// The item's id becomes the zone's mode number, the key used by getCustomHr and
				// delete.
				int mode = data.getId();
				int min = data.getMin_hr();
				int max = data.getMax_hr();
				// 更新数据库
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("mode", mode);
				values.put("min", min);
				values.put("max", max);
				// 插入并返回行id
				if (sqLiteDatabase.insert(DBNAME, null, values) == -1) {
					return;
				}
			}
			sqLiteDatabase.setTransactionSuccessful(); // 设置事务标志为成功
		} catch (Exception e) {
			// Exceptions are only logged; with success unmarked, the replacement is rolled back.
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * 获取自定义心率区间列表
	 * 
	 * @return
	 */
	public static ArrayList<CustomHr> getCustomHrs() {
		Cursor cursor = null;
		ArrayList<CustomHr> list = new ArrayList<CustomHr>();
		try {
			// 获取数据库
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase
					.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? ",
					new String[] { PrefUtil.getUid() }, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				CustomHr customHr = fromCursor(cursor);
				// Inserting at index 0 returns the rows in reverse of the cursor's order.
				list.add(0, customHr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 根据Hr模式编号，获取Hr区间信息
	 * 
	 * @param hrMode
	 * @return
	 */
	public static CustomHr getCustomHr(int hrMode) {
		// Returns null when the user has no zone with this mode or the query throws. If several
		// rows share the mode, only the first is used.
		Cursor cursor = null;
		CustomHr customHr = null;
		try {
			// 获取数据库
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase
					.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null,
					"uid = ? and mode = ? ", new String[] { PrefUtil.getUid(),
							String.valueOf(hrMode) }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				customHr = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return customHr;
	}

	/**
	 * 自定义心率区间是否存在
	 * 
	 * @param min_hr
	 * @param max_hr
	 * @return
	 */
	public static boolean customHrExist(int min_hr, int max_hr) {
		Cursor cursor = null;
		boolean exist = false;
		try {
			// 获取数据库
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase
					.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null,
					"uid = ? and min = ? and max = ? ", new String[] {
							PrefUtil.getUid(), String.valueOf(min_hr),
							String.valueOf(max_hr) }, null, null, null);
			// True once a row matches uid, min and max exactly; no row or an exception leaves
			// false.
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
	 * 获取自定义目标心率中最大的一个编号
	 * 
	 * @return
	 */
	public static int getMaxModeNum() {
		Cursor cursor = null;
		int num = 0;
		try {
			// 获取数据库
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase
					.getSqLiteDatabase();
			// Sorting by mode descending puts the highest mode on the first row; for example,
			// stored modes 12 and 15 give 15.
			cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? ",
					new String[] { PrefUtil.getUid() }, null, null, "mode desc");
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				num = cursor.getInt(cursor.getColumnIndex("mode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Both no rows and a highest mode of 0 fall back to 11, so a user with no zones gets 11.
		if (num == 0) {
			num = 11;
		}
		return num;
	}

	/**
	 * 根据hrMode删除自定义心率区间
	 * 
	 * @param hrMode
	 */
	public static void delete(int hrMode) {
		// 获取数据库
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, "uid = ? and mode = ? ", new String[] {
				PrefUtil.getUid(), String.valueOf(hrMode) });
	}

	/**
	 * The constructor takes no mode, so it is set afterwards, and the result starts unselected.
	 */
	private static CustomHr fromCursor(Cursor cursor) {
		int mode = cursor.getInt(cursor.getColumnIndex("mode"));
		int min = cursor.getInt(cursor.getColumnIndex("min"));
		int max = cursor.getInt(cursor.getColumnIndex("max"));
		CustomHr customHr = new CustomHr(min, max, false);
		customHr.setMode(mode);
		return customHr;
	}

	public static void createTable(SQLiteDatabase database) {
		StringBuilder sqlBuilder = new StringBuilder(100);
		sqlBuilder.append("create table if not exists ");
		sqlBuilder.append(DBNAME);
		// Columns are an autoincrement id, uid, mode, min, max and a placholder column this code
		// never reads or writes.
		sqlBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlBuilder.append("uid varchar(10),");
		sqlBuilder.append("mode Integer,");
		sqlBuilder.append("min Integer,");
		sqlBuilder.append("max Integer,");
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
