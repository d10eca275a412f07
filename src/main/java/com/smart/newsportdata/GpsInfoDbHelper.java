package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS 轨迹点表：当前用户 uid、sport_id，按插入顺序读出。
 */
public class GpsInfoDbHelper {
	private static final String DBNAME = "gpsinfo";

	/**
	 * 一次运动的轨迹点，按记录的顺序
	 */
	public static List<GpsInfo> getGpsInfos(long sport_id) {
		List<GpsInfo> list = new ArrayList<GpsInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(sport_id) }, null, null, "id");
			while (cursor != null && cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * 服务器下载的轨迹点：替换列表中各运动原有的行
	 */
	public static void updateDetailGpsInfos(List<GpsInfo> list) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		db.beginTransaction();
		try {
			for (GpsInfo gpsInfo : list) {
				db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[] { uid, String.valueOf(gpsInfo.getSport_id()) });
			}
			for (GpsInfo gpsInfo : list) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("sport_id", gpsInfo.getSport_id());
				values.put("latitude", gpsInfo.getLatitude());
				values.put("longitude", gpsInfo.getLongitude());
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void delete(long sport_id) {
		ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, "uid = ? and sport_id = ? ",
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}

	private static GpsInfo fromCursor(Cursor cursor) {
		GpsInfo gpsInfo = new GpsInfo();
		gpsInfo.setSport_id(CursorHelper.getLong(cursor, "sport_id"));
		gpsInfo.setLatitude(CursorHelper.getDouble(cursor, "latitude"));
		gpsInfo.setLongitude(CursorHelper.getDouble(cursor, "longitude"));
		return gpsInfo;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("sport_id long,");
		builder.append("latitude double,");
		builder.append("longitude double)");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
