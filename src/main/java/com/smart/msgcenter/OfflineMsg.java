/*
 * Fetches messages missed while offline and replays them through the push handler as if they had
 * just arrived. getOfflineMSg queues a runnable on ThreadPool, so the request, parsing and
 * handling all run off the calling thread. The request carries the uid, the last message time from
 * LstTimeDbHelper and the channel id.
 */
package com.smart.msgcenter;

import com.smart.application.IApplication;
import com.smart.data.LstTimeDbHelper;
import com.smart.push.PushMsgHelper;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.util.ResUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取离线消息
 */
public class OfflineMsg
{
	private static OfflineMsg offlineMsg = null;

	public static OfflineMsg getInstance()
	{
		if (offlineMsg == null)
		{
			offlineMsg = new OfflineMsg();
		}
		return offlineMsg;
	}

	/**
	 * 获取离线消息
	 */
	public void getOfflineMSg()
	{
		//开启线程进行获取符合条件的离线数据
		ThreadPool.add(new OfflineMsgRunnable());
	}

	/**
	 * 内部线程类
	 * @Description
	 */
	class OfflineMsgRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				HashMap<String, String>  params = new HashMap<String, String>();
				params.put("uid", PrefUtil.getUid());
				params.put("uptime", LstTimeDbHelper.getLstMsgTime());
				params.put("type", "0");
				params.put("app_id", ResUtil.getChannelId(IApplication.getInstance()));
				ILog.e("---离线参数---:"+params.toString());
				String msg = NetHelper.getInstance().sendRequest(params, Constant.OFFLINE_MSG_URL_URLS);
				ILog.e(msg);
				// 解析msg
				parseOfflineMsg(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析离线消息,并逐条交给推送消息处理
	 * 
	 * @Description
	 * @param json
	 * @throws Exception
	 */
	private void parseOfflineMsg(String json) throws Exception
	{
		JSONObject jsonObj = new JSONObject(json);
		// Only result 1 is processed; any other value drops the whole response.
		int result = jsonObj.getInt("result");
		if (1 == result)
		{
			// 先把各类消息汇总,然后一条条处理
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			if (!jsonObj.isNull("system"))
			{
				JSONArray jsonArray = jsonObj.getJSONArray("system");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					list.add(object);
				}
			}

			if (!jsonObj.isNull("app"))
			{
				JSONArray jsonArray = jsonObj.getJSONArray("app");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					list.add(object);
				}
			}

			if (!jsonObj.isNull("user"))
			{
				JSONArray jsonArray = jsonObj.getJSONArray("user");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					list.add(object);
				}
			}

			// 对离线消息进行处理
			int len = list.size();
			if (len != 0)
			{
				for (int i = 0; i < len; i++)
				{
					JSONObject object = list.get(i);
					// 每条消息间隔500毫秒处理
					try
					{
						// The sleep runs on the pool thread before each message, so N messages
						// take at least N times 500 ms; an interruption is ignored and handling
						// continues.
						Thread.sleep(500);
					}
					catch (Exception e)
					{
					}
					// Each object is passed as a JSON string to the same PushMsgHelper entry point
					// that live pushes use.
					PushMsgHelper.getInstance().handlePushMsg(IApplication.getInstance(), true, object.toString(), true);
				}
			}
		}
	}
}
