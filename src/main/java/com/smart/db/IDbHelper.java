/*
 * Opens the main SQLite file, ld_aimer_db, and hands table setup to per-feature helpers, each
 * owning its tables through static createTable and deletAllTables methods. SQLiteOpenHelper calls
 * onCreate when the file does not yet exist and onUpgrade when the stored version is lower than
 * VERSION. ISqliteDataBase builds the one shared handle from this class.
 */
package com.smart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.cosmetologe.NewsNavDbHelper;
import com.smart.cosmetologe.PraiseDbHelper;
import com.smart.data.SysConfigDbHelper;
import com.smart.dev.DevInfoDbHelper;
import com.smart.msgcenter.MsgDbHelper;
import com.smart.newsport.CustomDistanceDbHelper;
import com.smart.newsport.CustomHrDbHelper;
import com.smart.newsport.CustomTimeDbHelper;
import com.smart.newsport.SportParamDbHelper;
import com.smart.newsportdata.GpsInfoDbHelper;
import com.smart.newsportdata.HrInfoDbHelper;
import com.smart.newsportdata.KmInfoDbHelper;
import com.smart.newsportdata.MinPaceDbHelper;
import com.smart.newsportdata.PitchInfoDbHelper;
import com.smart.newsportdata.RecordInfoDbHelper;
import com.smart.newsportdata.ResultHrDbHelper;
import com.smart.newsportdata.SportInfoDbHelper;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.share.ShareContentDbHelper;
import com.smart.sport.StrideDbHelper;
import com.smart.sport.TopRecrodDbHelper;
import com.smart.system.VoiceSetDbHelper;
import com.smart.thirdinfo.ThirdInfoDbHelper;
import com.smart.user.MedalDbHelper;
import com.smart.user.UserInfoDbHelper;

/**
 * 功能:通用数据库
 * 
 */
public class IDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes existing installs run onUpgrade on their next open; onCreate alone
	 * runs only for a new file, so a new table reaches installed copies only after a version bump.
	 */
	private static final int VERSION = 10;

	public IDbHelper(Context context) {
		super(context, "ld_aimer_db", null, VERSION);
	}

	/**
	 * A table whose helper is not called here is never created on a fresh install;
	 * SQLiteOpenHelper runs these calls inside one transaction.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		UserInfoDbHelper.createTable(db);
		NewsNavDbHelper.createTable(db);
		MsgDbHelper.createTable(db);
		PraiseDbHelper.createTable(db);
		ShareContentDbHelper.createTable(db);
		MedalDbHelper.createTable(db);
		IDataSendRecorderDbHelper.createTable(db);
		StrideDbHelper.createTable(db);
		CustomHrDbHelper.createTable(db);
		CustomDistanceDbHelper.createTable(db);
		CustomTimeDbHelper.createTable(db);
		TopRecrodDbHelper.createTable(db);
		ThirdInfoDbHelper.createTable(db);
		SportInfoDbHelper.createTable(db);
		KmInfoDbHelper.createTable(db);
		GpsInfoDbHelper.createTable(db);
		ResultHrDbHelper.createTable(db);
		HrInfoDbHelper.createTable(db);
		PitchInfoDbHelper.createTable(db);
		RecordInfoDbHelper.createTable(db);
		VoiceSetDbHelper.createTable(db);
		SportParamDbHelper.createTable(db);
		MinPaceDbHelper.createTable(db);
		SysConfigDbHelper.createTable(db);
		DevInfoDbHelper.createTable(db);
	}

	/**
	 * Upgrades never migrate: the listed helpers drop their tables and onCreate rebuilds the
	 * schema, so rows in every dropped table are lost. oldVersion and newVersion are ignored, so
	 * going from 3 to 10 is handled the same as 9 to 10.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		UserInfoDbHelper.deletAllTables(db);
		NewsNavDbHelper.deletAllTables(db);
		MsgDbHelper.deletAllTables(db);
		PraiseDbHelper.deletAllTables(db);
		ShareContentDbHelper.deletAllTables(db);
		MedalDbHelper.deletAllTables(db);
		IDataSendRecorderDbHelper.deletAllTables(db);
		StrideDbHelper.deletAllTables(db);
		CustomHrDbHelper.deletAllTables(db);
		CustomDistanceDbHelper.deletAllTables(db);
		CustomTimeDbHelper.deletAllTables(db);
		SportInfoDbHelper.deletAllTables(db);
		KmInfoDbHelper.deletAllTables(db);
		GpsInfoDbHelper.deletAllTables(db);
		ResultHrDbHelper.deletAllTables(db);
		HrInfoDbHelper.deletAllTables(db);
		PitchInfoDbHelper.deletAllTables(db);
		RecordInfoDbHelper.deletAllTables(db);
		VoiceSetDbHelper.deletAllTables(db);
		SportParamDbHelper.deletAllTables(db);
		MinPaceDbHelper.deletAllTables(db);
		SysConfigDbHelper.deletAllTables(db);
		DevInfoDbHelper.deletAllTables(db);
		onCreate(db);
	}

}
