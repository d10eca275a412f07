/*
 * Checks the SQLite schema that IDbHelper builds, both on a fresh install and over an older
 * database file. In each case the user tables listed in sqlite_master must equal the 25 expected
 * names. After the older file is opened, the message table must also work with the app's current
 * columns.
 */
package com.smart.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.AppTestBase;
import com.smart.msgcenter.Msg;
import com.smart.msgcenter.MsgSimulate;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IDbHelperTest extends AppTestBase {

	/** The 25 tables IDbHelper creates. */
	private static final Set<String> TABLES = new HashSet<String>(Arrays.asList(
			"userinfo", "newsnavinfo", "msginfo", "newspraiseinfo", "sharecontentinfo", "medalsinfo",
			"data_send_recorder", "strideinfo", "customhrinfo", "customdistanceinfo", "customtimeinfo",
			"toprecordinfo", "thirdinfo", "sportinfo", "kminfo", "gpsinfo", "resulthrinfo", "hrinfo", "pitchinfo",
			"recordinfo", "voiceset_dbname", "sport_param_dbname", "minpaceinfo", "sysconfig_dbname",
			"devinfo_dbname"));

	/**
	 * Reads the table names from sqlite_master, then drops the bookkeeping tables that Android
	 * adds for locale data and SQLite adds for AUTOINCREMENT, so only the app's own tables are
	 * compared.
	 */
	private static Set<String> tables(SQLiteDatabase db) {
		Set<String> names = new HashSet<String>();
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		names.remove("android_metadata");
		names.remove("sqlite_sequence");
		return names;
	}

	@Test
	public void aFreshAppCreatesEveryTable() {
		assertEquals(TABLES, tables(ISqliteDataBase.getSqLiteDatabase()));
	}

	@Test
	public void aDatabaseOfAnOlderVersionIsRecreated() {
		// version 9: a message table without the later columns, holding one old message
		Context app = RuntimeEnvironment.getApplication();
		// The file must have the name the app opens, or the app would ignore it and create a fresh
		// database.
		File file = app.getDatabasePath("ld_aimer_db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table msginfo(id INTEGER PRIMARY KEY AUTOINCREMENT, uid varchar(10), content varchar(50))");
		old.execSQL("insert into msginfo(uid, content) values('7', 'old')");
		// Version 9 is lower than the app's version, so opening this file runs the upgrade path
		// rather than the create path.
		old.setVersion(9);
		old.close();
		PrefUtil.instance().setPref("uid", "7");

		assertEquals(TABLES, tables(ISqliteDataBase.getSqLiteDatabase()));
		// No unread messages for uid 7, who owned the old row, shows that the old contents did not
		// survive the upgrade.
		assertEquals(0, Msg.getUnReadMsgCount());
		// A new message can be stored and counted, so the rebuilt table has the columns the app
		// writes.
		MsgSimulate.getInstance().onBleBatteryLow("strap");
		assertEquals(1, Msg.getUnReadMsgCount());
	}
}
