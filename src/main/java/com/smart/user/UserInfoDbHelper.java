package com.smart.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;

/**
 * 用户资料表，每个 uid 一行。uptime 是该行最后写入的时间，最近写入的一行就是最近登录的用户。
 */
public class UserInfoDbHelper {
	private static final String DBNAME = "userinfo";

	/**
	 * 修改该用户的若干列，没有该用户的行时新建
	 */
	public static void update(String uid, String[] keys, Object[] new_values) {
		ContentValues values = DbValuesHelper.getUpdateValues(keys, new_values);
		values.put("uid", uid);
		values.put("uptime", System.currentTimeMillis());
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		int count = db.update(DBNAME, values, "uid = ? ", new String[] { uid });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
	}

	/**
	 * @return 没有该用户时为 null
	 */
	public static UserInfo getUserInfo(String uid) {
		return query("uid = ? ", new String[] { uid }, null);
	}

	/**
	 * @return 最后写入的一行，表为空时为 null
	 */
	public static UserInfo getLastUserInfo() {
		return query(null, null, "uptime desc");
	}

	private static UserInfo query(String selection, String[] args, String orderBy) {
		UserInfo userInfo = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, selection, args, null, null, orderBy, "1");
			if (cursor != null && cursor.moveToNext()) {
				userInfo = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userInfo;
	}

	private static UserInfo fromCursor(Cursor cursor) {
		UserInfo u = new UserInfo();
		u.nickName = CursorHelper.getString(cursor, "nickName");
		u.image = CursorHelper.getString(cursor, "image");
		u.sex = CursorHelper.getInt(cursor, "sex");
		u.birthday = CursorHelper.getString(cursor, "birthday");
		u.height = CursorHelper.getInt(cursor, "height");
		u.weight = CursorHelper.getDouble(cursor, "weight");
		u.bust = CursorHelper.getInt(cursor, "bust");
		u.under_bust = CursorHelper.getInt(cursor, "under_bust");
		u.waistline = CursorHelper.getInt(cursor, "waistline");
		u.hipline = CursorHelper.getInt(cursor, "hipline");
		u.phone = CursorHelper.getString(cursor, "phone");
		u.weixin = CursorHelper.getString(cursor, "weixin");
		u.weixin_third_id = CursorHelper.getString(cursor, "weixin_third_id");
		u.is_custom_hr = CursorHelper.getInt(cursor, "is_custom_hr");
		u.quiet_hr = CursorHelper.getInt(cursor, "quiet_hr");
		u.max_hr = CursorHelper.getInt(cursor, "max_hr");
		u.integral = CursorHelper.getInt(cursor, "integral");
		u.sport_count = CursorHelper.getInt(cursor, "sport_count");
		u.sport_distance = CursorHelper.getDouble(cursor, "sport_distance");
		u.sport_duration = CursorHelper.getInt(cursor, "sport_duration");
		u.sport_kcal = CursorHelper.getDouble(cursor, "sport_kcal");
		return u;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("nickName varchar(20),");
		builder.append("image varchar(100),");
		builder.append("sex Integer,");// 1 男 2 女
		builder.append("birthday varchar(10),");// yyyy-MM-dd
		builder.append("height Integer,");// cm
		builder.append("weight double,");// kg
		builder.append("bust Integer,");// 上胸围
		builder.append("under_bust Integer,");// 下胸围
		builder.append("waistline Integer,");// 腰围
		builder.append("hipline Integer,");// 臀围
		builder.append("phone varchar(20),");
		builder.append("weixin varchar(20),");// 微信昵称
		builder.append("weixin_third_id varchar(50),");// 微信 openid
		builder.append("is_custom_hr Integer,");
		builder.append("quiet_hr Integer,");
		builder.append("max_hr Integer,");
		builder.append("integral Integer,");// 积分
		builder.append("sport_count Integer,");// 运动次数
		builder.append("sport_distance double,");// 累计距离(米)
		builder.append("sport_duration Integer,");// 累计时长(秒)
		builder.append("sport_kcal double,");// 累计热量(千卡)
		builder.append("uptime long,");// 本行最后写入时间(毫秒)
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
