/*
 * Opens a second SQLite file, smarttime, holding the tables of AppTimeDbHepler and LstTimeDbHelper
 * apart from the main database.
 */
package com.smart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.data.LstTimeDbHelper;
import com.smart.statistics.AppTimeDbHepler;

/**
 * 功能:时间相关数据库
 * 
 */
public class ITimeDbHelpler extends SQLiteOpenHelper {
	private final static int VERSION = 1;

	public ITimeDbHelpler(Context context) {
		super(context, "smarttime", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppTimeDbHepler.createTable(db);
		LstTimeDbHelper.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppTimeDbHepler.deletAllTables(db);
		LstTimeDbHelper.deletAllTables(db);
		onCreate(db);
	}

}
