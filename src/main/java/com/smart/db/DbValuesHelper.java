/*
 * Builds ContentValues from parallel arrays and keeps the SQL type of each value. values must be
 * at least as long as keys; any extra values are ignored.
 */
package com.smart.db;

import android.content.ContentValues;

/**
 * 把一一对应的列名和值组装成 ContentValues
 */
public class DbValuesHelper {

	/**
	 * keys[i] 对应 values[i]；null 写成 NULL，Integer、Long、Double 按原类型，其余按字符串
	 */
	public static ContentValues getUpdateValues(String[] keys, Object[] values) {
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			Object value = values[i];
			if (value == null) {
				contentValues.putNull(key);
			} else if (value instanceof Integer) {
				contentValues.put(key, (Integer) value);
			} else if (value instanceof Long) {
				contentValues.put(key, (Long) value);
			} else if (value instanceof Double) {
				contentValues.put(key, (Double) value);
			} else {
				// Example: Boolean true is stored as the text "true", and Float 1.5f as "1.5".
				contentValues.put(key, value.toString());
			}
		}
		return contentValues;
	}
}
