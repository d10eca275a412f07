/*
 * Hands out one lazily opened, writable handle per database file, built from the application
 * context and kept for reuse.
 */
package com.smart.db;

import android.database.sqlite.SQLiteDatabase;

import com.smart.application.IApplication;

/**
 * 功能:数据库类
 * 
 */
public class ISqliteDataBase {
	/**
	 * Each database has its own lock, so opening one never waits on the other.
	 */
	private static final Object object = new Object();
	private static SQLiteDatabase sqLiteDatabase = null;
	
	private static Object object1 = new Object();
	private static SQLiteDatabase timeSqLiteDatabase = null;
	/**
	 * 获取通用数据库
	 * @return
	 */
	public static SQLiteDatabase getSqLiteDatabase() {
		if (null == sqLiteDatabase) {
			synchronized (object) {
				// The outer check skips locking once the handle exists; this inner one stops two
				// threads that both saw null from opening it twice.
				if (null == sqLiteDatabase) {
					sqLiteDatabase = new IDbHelper(IApplication.getInstance()).getWritableDatabase();
				}
			}
		}
		return sqLiteDatabase;
	}
	
	/**
	 * 获取时间数据库
	 * @return
	 */
	public static SQLiteDatabase getTimeSqLiteDatabase() {
		if (null == timeSqLiteDatabase) {
			synchronized (object1) {
				if (null == timeSqLiteDatabase) {
					timeSqLiteDatabase = new ITimeDbHelpler(IApplication.getInstance()).getWritableDatabase();
				}
			}
		}
		return timeSqLiteDatabase;
	}

}
