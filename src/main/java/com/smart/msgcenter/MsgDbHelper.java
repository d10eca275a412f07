/*
 * Stores message-center entries in one SQLite table, tagging every row with the current uid so
 * reads, updates and single deletes only touch the logged-in user. Push messages arrive as a
 * key/value map and local notices as plain arguments. Both get localTime in seconds and status 0
 * (unread), followed by a refresh broadcast so an open MsgActivity reloads. Reads return the
 * newest first by localTime and are turned into Msg beans by fromCursor. Marking read and deleting
 * send a different broadcast for the unread badge count.
 */
package com.smart.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.BroadcastUtil;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保存消息到数据库和从数据库中取出消息
 */
public class MsgDbHelper
{
    private static final String DBNAME = "msginfo";

    /**
     * Map keys become columns of the same name, except id, which is stored as msgId; a missing key
     * becomes a null column. The title is not read from the map but derived from systype.
     */
    public static void save(HashMap<String, String> msgMap)
    {
    	ContentValues values = new ContentValues();
    	//用户账号
    	values.put("uid", PrefUtil.getUid());
    	values.put("app_id", msgMap.get("app_id"));
    	//消息主体文案简报
    	values.put("content", msgMap.get("content"));
    	values.put("extdata", msgMap.get("extdata"));
    	values.put("fid", msgMap.get("fid"));
    	values.put("msgId", msgMap.get("id"));
    	values.put("operate_id", msgMap.get("operate_id"));
    	String systype = msgMap.get("systype");
    	values.put("systype", systype);
    	values.put("tid", msgMap.get("tid"));
    	values.put("time", msgMap.get("time"));
    	//记录客户端时间,用于排序
    	long currentTime = System.currentTimeMillis() / 1000;
    	values.put("localTime", currentTime);
    	values.put("status", 0);
    	values.put("title", getTitle(systype));
    	// createTable declares no unique column other than the autoincrement id, which is left
    	// unset here, so replace adds a new row each time.
    	ISqliteDataBase.getSqLiteDatabase().replace(DBNAME, null, values);
    	//通知消息中心刷新
        BroadcastUtil.sendBroadcast("LD_AIMERfreshMsgCenter");
    }
    
    /**
     * 自定义消息通知 如本地通知
     * 
     * @Description
     * @param systype
     */
    public static void save(String systype, String content, String bluEName)
    {
    	ContentValues values = new ContentValues();
    	values.put("uid", PrefUtil.getUid());
    	values.put("content", content);
    	values.put("systype", systype);
    	//消息的时间记录
    	values.put("time", System.currentTimeMillis() / 1000 + "");
    	//记录客户端时间,用于排序
    	long currentTime = System.currentTimeMillis() / 1000;
    	values.put("localTime", currentTime);
    	values.put("status", 0);
    	//使用时间作为消息id
    	values.put("msgId", currentTime);
    	values.put("title", getTitle(systype));
    	values.put("bleName", bluEName);
    	SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
    	// A battery notice is rewritten in place for the same uid and bleName, going back to
    	// unread with a new time. A new row is added only when no such row exists, so each device
    	// keeps one entry.
    	if("bleBatteryLow".equals(systype))
    	{
    		//一个设备只显示一条消息
    		int updateCount = sqLiteDatabase.update(DBNAME, values, "uid = ? and bleName = ? ", new String[] { PrefUtil.getUid(), bluEName });
			if(updateCount < 1)
			{
				sqLiteDatabase.replace(DBNAME, null, values);
			}
    	}
    	else
    	{
    		sqLiteDatabase.replace(DBNAME, null, values);
    	}
    	BroadcastUtil.sendBroadcast("LD_AIMERfreshMsgCenter");
    }
    
    /**
     * Any systype other than the two known ones, including null and bleBatteryLow, gets the
     * system-notice title.
     */
    private static String getTitle(String systype)
    {
    	if ("platformNews".equals(systype))
		{
			//快讯
			return "示例快讯";
		}
    	else if("newProduct".equals(systype)) 
		{
			return "示例商城";
		}
    	else
		{
			//其他类型作为系统消息
			return "系统通知";
		}
    }

    /**
     * 从数据库获取消息
     * 
     * @Description
     * @return
     */
    public static ArrayList<Msg> getAllMsgs()
    {
    	 ArrayList<Msg> list = new ArrayList<Msg>();
         Cursor cursor = null;
         try
         {
             SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
             // Rows for other uids are skipped, and localTime desc puts the newest first, which is
             // the order MsgActivity shows.
             cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "localTime desc");
             while (cursor != null && cursor.moveToNext())
             {
            	Msg msg = fromCursor(cursor);
                list.add(msg);
             }
         }
         catch (Exception e)
         {
             // A query error is only printed, and the rows read so far are returned, so callers
             // get an empty or partial list rather than an exception.
             e.printStackTrace();
         }
         finally
         {
             if (cursor != null)
             {
                 cursor.close();
             }
         }
         return list;
    }
    
    /**
     * 获取未读的消息数量
     * @Description
     * @return
     */
    public static int getUnReadMsgCount()
    {
   	    int unReadCount = 0;
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            cursor = db.query(DBNAME, null, "uid = ? and status = ? ", new String[] { PrefUtil.getUid(), "0"}, null, null, null);
            // moveToNext only checks that at least one row exists and getCount gives the full
            // match count, so zero matches return 0.
            if(cursor != null && cursor.moveToNext())
            {
            	unReadCount = cursor.getCount();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return unReadCount;
    }
    
    /**
     * 该消息标记成已阅
     * @Description
     * @param msg
     */
    public static void markMsgReaded(Msg msg)
    {
    	if(msg != null)
    	{
    		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            ContentValues values = new ContentValues();
        	values.put("status", 1); //已读
    		// Both uid and msgId must match; if no row matches, nothing is updated, but the badge
    		// broadcast is still sent.
    		db.update(DBNAME, values, "uid = ? and msgId = ? ", new String[] { PrefUtil.getUid(), msg.getMsgId() });
    		//刷新小红点的数量
    		BroadcastUtil.sendBroadcast("LD_AIMERfreshRedRotNum");
    	}
    }
    
    /**
     * 删除该消息
     * @Description
     * @param msg
     */
    public static void delete(Msg msg)
    {
    	 SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
    	 db.delete(DBNAME, "uid = ? and msgId = ? ", new String[] { PrefUtil.getUid(), msg.getMsgId() });
    	 BroadcastUtil.sendBroadcast("LD_AIMERfreshRedRotNum");
    }
    
    /**
     * 清空所有消息
     * @Description
     */
    public static void deleteAll()
    {
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // No uid filter is applied, so this removes the messages of every account.
        db.delete(DBNAME, null, null);
    }
    
    /**
     * 数据库获取消息Bean
     * @param cursor
     * @return
     */
    private static Msg fromCursor(Cursor cursor)
    {
        // Columns are read by name, so their order in the table does not matter. The title is set
        // separately after the constructor.
        String app_id = cursor.getString(cursor.getColumnIndex("app_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String extdata = cursor.getString(cursor.getColumnIndex("extdata"));
        String fid = cursor.getString(cursor.getColumnIndex("fid"));
        String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        String operate_id = cursor.getString(cursor.getColumnIndex("operate_id"));
        String systype = cursor.getString(cursor.getColumnIndex("systype"));
        String tid = cursor.getString(cursor.getColumnIndex("tid"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        long localTime = cursor.getLong(cursor.getColumnIndex("localTime"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        Msg msg= new Msg(app_id, content, extdata, fid, msgId, operate_id, systype, tid, time, localTime, status);
        msg.setTitle(title);
        return msg;
    }

    public static void createTable(SQLiteDatabase db)
    {
        StringBuilder createSql = new StringBuilder();
        createSql.append("create table if not exists ");
        createSql.append(DBNAME);
        // id is only an internal row key; the message's own identifier is kept in msgId.
        createSql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        //用户账号
        createSql.append("uid varchar(10),");
        createSql.append("app_id varchar(10),");
        //消息标题
        createSql.append("title varchar(10),");
        //消息主体文案简报
        createSql.append("content varchar(50),");
        //该消息中携带的其他数据
        createSql.append("extdata varchar(50),");
        createSql.append("fid varchar(10),");
        //消息id
        createSql.append("msgId varchar(10),");
        //运营或系统消息的id
        createSql.append("operate_id varchar(10),");
        //系统消息类型
        createSql.append("systype varchar(10),");
        createSql.append("tid varchar(10),");
        //消息的时间记录
        createSql.append("time varchar(10),");
        //蓝牙名字
        createSql.append("bleName varchar(10),");
        //记录客户端时间
        createSql.append("localTime long,");
        //0为未读，1为已读
        createSql.append("status Integer,");
        createSql.append("mac varchar(20))");
        db.execSQL(createSql.toString());
    }

    public static void deletAllTables(SQLiteDatabase db)
    {
        // This removes the table and all its rows; createTable must run again before any other
        // method here can work.
        db.execSQL("drop table if exists " + DBNAME);
    }
}
