/*
 * Keeps voice-tip and workout display settings in a SQLite table, one row per user id from
 * PrefUtil. createTable defines the columns. upate writes some of them for the current user,
 * updating the user's row or inserting one if none matches. getVoiceTipValue reads the row back
 * through fromCursor into a VoiceTipValue. Column names must be the same in all three places.
 */
package com.smart.system;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

public class VoiceSetDbHelper {
	private static final String DBNAME = "voiceset_dbname";
	
	public static void upate(String[] keys,Object[] new_values){
		ContentValues values = DbValuesHelper.getUpdateValues(keys, new_values);
		// uid is put into the values so that an inserted row belongs to the current user.
		values.put("uid", PrefUtil.getUid());
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// Update comes first; zero rows changed means the user has no row yet. The inserted row
		// then holds only the given keys plus uid, and its other columns stay null. If several
		// rows share a uid, all of them are updated.
		int count = db.update(DBNAME, values, "uid = ? ", new String[]{PrefUtil.getUid()});
		if ( count < 1 ){
			db.insert(DBNAME, null, values);
		}
	}
	
	public static VoiceTipValue getVoiceTipValue(){
		VoiceTipValue voiceTipValue = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
			// moveToNext tells whether any row exists, and moveToFirst then puts the cursor on the
			// first one. With no row, or on any exception, the method returns null.
			if (cursor!=null && cursor.moveToNext()){
				cursor.moveToFirst();
				voiceTipValue = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only the cursor is closed; the database handle is left open.
			if (cursor != null){
				cursor.close();
			}
		}
		return voiceTipValue;
	}

	public static VoiceTipValue fromCursor(Cursor cursor) {
		// Columns are read by name, so their order in the table does not matter here.
		int sound_is_open = CursorHelper.getInt(cursor, "sound_is_open");
		int volume = CursorHelper.getInt(cursor, "volume");
		int voice_sex = CursorHelper.getInt(cursor, "voice_sex");
		int interval_type = CursorHelper.getInt(cursor, "interval_type");
		int interval_dis = CursorHelper.getInt(cursor, "interval_dis");
		int interval_time = CursorHelper.getInt(cursor, "interval_time");
		int time_is_open = CursorHelper.getInt(cursor, "time_is_open");
		int dis_is_open = CursorHelper.getInt(cursor, "dis_is_open");
		int pace_is_open = CursorHelper.getInt(cursor, "pace_is_open");
		int hr_is_open = CursorHelper.getInt(cursor, "hr_is_open");
		int step_is_open = CursorHelper.getInt(cursor, "step_is_open");
		int pitch_is_open = CursorHelper.getInt(cursor, "pitch_is_open");
		int kcal_is_open = CursorHelper.getInt(cursor, "kcal_is_open");
		int posture_is_open = CursorHelper.getInt(cursor, "posture_is_open");
		int break_record_is_open = CursorHelper.getInt(cursor, "break_record_is_open");
		int inspire_record_is_open = CursorHelper.getInt(cursor, "inspire_record_is_open");
		int hr_range_set_is_open = CursorHelper.getInt(cursor, "hr_range_set_is_open");
		int is_auto_pause = CursorHelper.getInt(cursor, "is_auto_pause");
		int is_screen_always_on_in = CursorHelper.getInt(cursor, "is_screen_always_on_in");
		int is_screen_always_on_out = CursorHelper.getInt(cursor, "is_screen_always_on_out");
		
		// Arguments are positional and must follow the constructor's order. The last three values
		// have no constructor slot and are set afterwards.
		VoiceTipValue voiceTipValue = new VoiceTipValue(
				sound_is_open, volume, 
				voice_sex, interval_type, 
				interval_dis, interval_time,
				time_is_open, dis_is_open, 
				pace_is_open, hr_is_open, 
				step_is_open, pitch_is_open, 
				kcal_is_open, posture_is_open, 
				break_record_is_open, inspire_record_is_open,
				hr_range_set_is_open);
		voiceTipValue.setIs_auto_pause(is_auto_pause);
		voiceTipValue.setIs_screen_always_on_in(is_screen_always_on_in);
		voiceTipValue.setIs_screen_always_on_out(is_screen_always_on_out);
		return voiceTipValue;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists ");
		builder.append(DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// uid is not declared unique; there is one row per user only as long as every write goes
		// through upate's update-then-insert.
		builder.append("uid varchar(10),");
		// Every column that fromCursor reads must be declared here, or it will not be found when
		// the row is read back.
		builder.append("sound_is_open Integer,");
		builder.append("volume Integer,");
		builder.append("voice_sex Integer,");
		builder.append("interval_type Integer,");
		builder.append("interval_dis Integer,");
		builder.append("interval_time Integer,");
		builder.append("time_is_open Integer,");
		builder.append("dis_is_open Integer,");
		builder.append("pace_is_open Integer,");
		builder.append("hr_is_open Integer,");
		builder.append("step_is_open Integer,");
		builder.append("pitch_is_open Integer,");
		builder.append("kcal_is_open Integer,");
		builder.append("posture_is_open Integer,");
		builder.append("break_record_is_open Integer,");
		builder.append("inspire_record_is_open Integer,");
		builder.append("hr_range_set_is_open Integer,");
		builder.append("is_auto_pause Integer,");
		builder.append("is_screen_always_on_in Integer,");
		builder.append("is_screen_always_on_out Integer,");
		builder.append("macs varchar(20))");
		db.execSQL(builder.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		// Drops only this table, and createTable must run again before any other method can use
		// it.
		db.execSQL("drop table if exists " + DBNAME);
	}
	
	
}
