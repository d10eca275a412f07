/*
 * Looks up a column index by name and reads the current row with it. The column must be in the
 * query's projection, because getColumnIndex returns -1 for an unknown name.
 */
package com.smart.db;

import android.database.Cursor;

/**
 * 按列名读取 Cursor 当前行的值
 */
public class CursorHelper {

	public static String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	public static int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}

	public static long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndex(columnName));
	}

	public static double getDouble(Cursor cursor, String columnName) {
		return cursor.getDouble(cursor.getColumnIndex(columnName));
	}
}
