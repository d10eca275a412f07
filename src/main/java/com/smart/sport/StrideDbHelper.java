/*
 * Keeps the current user's stride for each cadence in one table, keyed by the uid from PrefUtil.
 * save replaces the whole set. updateStandard and upate change single cadences with
 * update-then-insert. getSportsStrides reads the rows in ascending cadence order, and getStrides
 * turns them into a lookup by cadence.
 */
package com.smart.sport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户各步频（步/分钟）对应的步长（米），每个步频一行。室内和离线数据用它由步数算距离。
 */
public class StrideDbHelper {
	private static final String DBNAME = "strideinfo";

	/**
	 * 用列表替换当前用户的全部步长
	 */
	public static void save(List<SportsStride> sportsStrides) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		// The delete and all inserts commit together. If any step throws, endTransaction runs
		// without success being set and rolls back, so the old rows remain.
		db.beginTransaction();
		try {
			// An empty list leaves the user with no stored strides.
			db.delete(DBNAME, "uid = ? ", new String[] { uid });
			for (SportsStride sportsStride : sportsStrides) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("pitch", sportsStride.getPitch());
				values.put("stride", sportsStride.getStride());
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新列表中各步频的步长，其他步频不变
	 */
	public static void updateStandard(List<SportsStride> sportsStrides) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// Success is marked only after every cadence is written. An exception skips it, and
		// endTransaction rolls back.
		db.beginTransaction();
		try {
			for (SportsStride sportsStride : sportsStrides) {
				upate(sportsStride.getPitch(), sportsStride.getStride());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 记录某个步频的步长，没有此步频时新增
	 */
	public static void upate(int pitch, double stride) {
		String uid = PrefUtil.getUid();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("pitch", pitch);
		values.put("stride", stride);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// Matches on uid and cadence. Rows for other cadences are untouched.
		int count = db.update(DBNAME, values, "uid = ? and pitch = ? ", new String[] { uid, String.valueOf(pitch) });
		// Inserts only when no row matched, so repeated calls for one cadence keep one row.
		if (count < 1) db.insert(DBNAME, null, values);
	}

	/**
	 * 按步频从小到大
	 */
	public static ArrayList<SportsStride> getSportsStrides() {
		ArrayList<SportsStride> list = new ArrayList<SportsStride>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// Ordered by pitch. No rows, or a failed query, gives an empty list, and any rows read
			// before a failure are kept.
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "pitch");
			while (cursor != null && cursor.moveToNext()) {
				list.add(new SportsStride(CursorHelper.getInt(cursor, "pitch"), CursorHelper.getDouble(cursor, "stride")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * 步频 -> 步长（米）
	 */
	public static SparseArray<Double> getStrides() {
		SparseArray<Double> strides = new SparseArray<Double>();
		for (SportsStride sportsStride : getSportsStrides()) {
			// If one cadence has several rows, the last one read wins.
			strides.put(sportsStride.getPitch(), sportsStride.getStride());
		}
		return strides;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("pitch Integer,");
		// Each row ties one cadence to one stride in metres, scoped by uid.
		builder.append("stride double)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
