/*
 * Stores bound devices in the devinfo_dbname table of the shared main database. Reads and most
 * writes filter on the uid from PrefUtil, so switching users hides other users' devices without
 * deleting them. The onDev methods move a device's state between 0, 1 and 2 and refresh its
 * uptime, which getLastConnectedDevInfo sorts by. Timestamps are seconds.
 */
package com.smart.dev;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevInfoDbHelper {
	private static final String DBNAME="devinfo_dbname";
	/**
	 * Upserts one device of the current uid: the given pairs plus uid, device_mac and a fresh
	 * uptime update the matching row, and if none matched the same values are inserted with ctime
	 * set too. A first call at time T inserts ctime = uptime = T; a second at T+60 matches that
	 * row and moves only uptime to T+60.
	 */
	public static void update(String device_mac,String[] keys,Object[] new_values){
		ContentValues values=DbValuesHelper.getUpdateValues(keys, new_values);
		String uid=PrefUtil.getUid();
		values.put("uid", uid);
		values.put("device_mac", device_mac);
		long ctime =System.currentTimeMillis() / 1000;
		values.put("uptime", ctime);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		int count=db.update(DBNAME, values, "uid = ? and device_mac = ? ",new String[]{uid,device_mac});
		if(count<1){
			values.put("ctime", ctime);
			db.insert(DBNAME, null, values);
		}
	}
	/**
	 * Writes the same pairs and a new uptime to every row of the current uid; unlike update it
	 * never inserts, and device_mac is not used.
	 */
	public static void updateAll(String device_mac,String[] keys,Object[] new_values){
		ContentValues values=DbValuesHelper.getUpdateValues(keys, new_values);
		String uid=PrefUtil.getUid();
		values.put("uid", uid);
		values.put("uptime", System.currentTimeMillis() / 1000);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, "uid = ? ",new String[]{uid});
	}
	/**
	 * First clears state to 0 on every row of the table, for all uids, then marks only the given
	 * device of the current uid as 1, so no other row keeps state 1 or 2.
	 */
	public static void onDevConnecting(String device_mac){
		ContentValues values=new ContentValues();
		values.put("state", 0);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, null,null);
		values.clear();
		values.put("state", 1);
		values.put("uptime", System.currentTimeMillis() / 1000);
		db.update(DBNAME, values, "uid = ? and device_mac = ? ",new String[]{PrefUtil.getUid(),device_mac});
	}
	/**
	 * Same table-wide reset as onDevConnecting, then sets the given device to 2.
	 */
	public static void onDevConnected(String device_mac){
		ContentValues values=new ContentValues();
		values.put("state", 0);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, null,null);
		values.clear();
		values.put("state", 2);
		values.put("uptime", System.currentTimeMillis() / 1000);
		db.update(DBNAME, values, "uid = ? and device_mac = ? ",new String[]{PrefUtil.getUid(),device_mac});
	}
	
	/**
	 * Touches only the given device: state back to 0 and uptime refreshed, while other rows keep
	 * their states.
	 */
	public static void onDevDisconnected(String device_mac){
		ContentValues values=new ContentValues();
		values.put("state", 0);
		values.put("uptime", System.currentTimeMillis() / 1000);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, "uid = ? and device_mac = ? ",new String[]{PrefUtil.getUid(),device_mac});
	}
	
	/**
	 * Maps device_mac to state for the current uid; if two rows share a mac, the one read later
	 * wins. An empty map comes back on no rows or a query error.
	 */
	public static HashMap<String,Integer> getStateMap(){
		HashMap<String,Integer> map=new HashMap<String,Integer>();
		Cursor cursor=null;
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			cursor=db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null,null, null);
			while(cursor!=null&&cursor.moveToNext()){
				String device_mac=CursorHelper.getString(cursor, "device_mac");
				int state=CursorHelper.getInt(cursor, "state");
				map.put(device_mac, state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		
		return map;
	}
	
	
	public static DevInfo getDevInfo(String device_mac){
		DevInfo bdi=null;
		Cursor cursor=null;
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			cursor=db.query(DBNAME, null, "uid = ? and device_mac = ? ", new String[]{PrefUtil.getUid(),device_mac}, null,null, null);
			if(cursor!=null&&cursor.moveToNext()){
				// moveToNext already sat on the first row, so moveToFirst keeps reading from it.
				// Null is returned when no row matches or the query fails.
				cursor.moveToFirst();
				bdi=fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		
		return bdi;
	}
	public static DevInfo getLastConnectedDevInfo(){
		DevInfo bdi=null;
		Cursor cursor=null;
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			// Sorting by uptime desc picks the row most recently written by update, updateAll, an
			// onDev call or save, so it is the latest touched device, not necessarily one still
			// connected.
			cursor=db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null,null,"uptime desc");
			if(cursor!=null&&cursor.moveToNext()){
				cursor.moveToFirst();
				bdi=fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		
		return bdi;
	}
	/**
	 * Resets state only on the current uid's rows, whereas the onDevConnecting and onDevConnected
	 * resets cover the whole table.
	 */
	public static void initAllStates(){
		ContentValues values=new ContentValues();
		values.put("state", 0);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, "uid = ? ",new String[]{PrefUtil.getUid()});
	}
	
	
	public static void delete(String device_mac){
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? and device_mac = ? ", new String[]{PrefUtil.getUid(),device_mac});
	}
	
	/**
	 * Returns each device of the current uid in query order, or an empty list on error.
	 */
	public static ArrayList<DevInfo> getDevInfos(){
		ArrayList<DevInfo> list=new ArrayList<DevInfo>();
		Cursor cursor=null;
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			cursor=db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null,null, null);
			while(cursor!=null&&cursor.moveToNext()){
				DevInfo bdi=fromCursor(cursor);
				list.add(bdi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		
		return list;
	}
	
	/**
	 * Collects only the device_mac values, with the same filter and error handling as getDevInfos.
	 */
	public static List<String> getBoundedDevAddress(){
		List<String> designatedDevices=new ArrayList<String>();
		Cursor cursor=null;
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			cursor=db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null,null, null);
			while(cursor!=null&&cursor.moveToNext()){
				String device_mac=CursorHelper.getString(cursor, "device_mac");
				designatedDevices.add(device_mac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		
		return designatedDevices;
	}
	
	/**
	 * Replaces the current uid's devices with the given list in one transaction. Each inserted row
	 * takes its uid from the DevInfo, not PrefUtil, so rows carrying another uid are not removed
	 * by this delete next time.
	 */
	public static void save(List<DevInfo> devices){
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		db.delete(DBNAME, "uid = ? ", new String[]{PrefUtil.getUid()});
		try {
			for (DevInfo bdi : devices) {
				ContentValues values=new ContentValues();
				values.put("uid", bdi.getUid());
				values.put("app_id", bdi.getApp_id());
				values.put("device_sn", bdi.getDevice_sn());
				values.put("device_mac", bdi.getDevice_mac());
				values.put("device_version", bdi.getDevice_version());
				values.put("uuid", bdi.getUuid());
				values.put("alias", bdi.getAlias());
				values.put("type", bdi.getType());
				values.put("status", bdi.getStatus());
				values.put("ctime", bdi.getCtime());
				values.put("uptime", bdi.getUptime());
				values.put("state", bdi.getState());
				db.insert(DBNAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Marked successful in finally, so the delete and any rows inserted before an
			// exception are committed together.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	public static void delete(){
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? ", new String[]{PrefUtil.getUid()});
	}
	/**
	 * Reads one row by column name into a DevInfo, in the constructor's argument order.
	 */
	private static DevInfo fromCursor(Cursor cursor){
		String uid=CursorHelper.getString(cursor, "uid");
		int app_id=CursorHelper.getInt(cursor, "app_id");
		String device_sn=CursorHelper.getString(cursor, "device_sn");
		String device_mac=CursorHelper.getString(cursor, "device_mac");
		String device_version=CursorHelper.getString(cursor, "device_version");
		String uuid=CursorHelper.getString(cursor, "uuid");
		String alias=CursorHelper.getString(cursor, "alias");
		int type=CursorHelper.getInt(cursor, "type");
		int status=CursorHelper.getInt(cursor, "status");
		long ctime=CursorHelper.getLong(cursor, "ctime");
		long uptime=CursorHelper.getLong(cursor, "uptime");
		int state=CursorHelper.getInt(cursor, "state");
		DevInfo bdi=new DevInfo(uid,app_id,device_sn,device_mac,device_version,uuid,alias,type,status,ctime,uptime,state);
		return bdi;
	}
	
	/**
	 * Builds the schema with an autoincrement id; with if not exists, calling it on an existing
	 * table leaves that table as it is.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("app_id Integer,");
		builder.append("device_sn varchar(20),");
		builder.append("device_mac varchar(20),");//设备号
		builder.append("device_version varchar(10),");//版本
		builder.append("uuid varchar(50),");
		builder.append("alias varchar(20),");
		builder.append("type Integer,");
		builder.append("status Integer,");
		builder.append("ctime long,");
		builder.append("uptime long,");
		builder.append("state Integer,");
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}
	/**
	 * Drops the table with all its rows; IDbHelper.onUpgrade follows this with createTable.
	 */
	public static void deletAllTables(SQLiteDatabase db){
		 db.execSQL("drop table if exists "+DBNAME);
	}
}
