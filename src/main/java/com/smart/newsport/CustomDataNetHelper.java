/*
 * Syncs the user's custom sport targets with the server over HTTP. getCustomData fetches the whole
 * list and hands the same parsed list to the distance, duration and heart-rate stores. Each add or
 * delete method builds a map of uid, a type code and the target values, then posts it without
 * waiting for a reply. Every request runs as a ThreadPool task, and any error, including an
 * unreadable JSON body, is only printed.
 */
package com.smart.newsport;

import com.alibaba.fastjson.JSON;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.welreza.net.NetHelper2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 自定义目标（距离、时长、心率区间）与服务器同步：登录后下载到本地三张表，每次添加、删除单条推送给服务器。
 * 所有请求在 ThreadPool 中执行，可在主线程调用。
 */
public class CustomDataNetHelper {
	private static final String GET_URL = "http://api2.example/index.php/sport/custom/getCustomData";
	private static final String ADD_URL = "http://api2.example/index.php/sport/custom/addCustomData";
	private static final String DEL_URL = "http://api2.example/index.php/sport/custom/delCustomData";
	/** type：1 距离，2 时长，3 心率区间 */
	private static final int TYPE_DISTANCE = 1;
	private static final int TYPE_DURATION = 2;
	private static final int TYPE_HR = 3;

	private static CustomDataNetHelper customDataNetHelper = null;

	/**
	 * Created on first call and reused afterwards; the class holds no per-instance state.
	 */
	public static CustomDataNetHelper getInstance() {
		if (null == customDataNetHelper) {
			customDataNetHelper = new CustomDataNetHelper();
		}
		return customDataNetHelper;
	}

	/**
	 * 下载用户的自定义目标，保存到自定义距离、时长、心率区间表
	 */
	public void getCustomData() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					// Blocking network call, which is why it runs inside the pool task rather than
					// on the caller's thread.
					String get_custom_result = NetHelper2.getInstance().sendRequest(params, GET_URL);
					ILog.e("--get_custom_result--: " + get_custom_result);
					JSONObject jsonObject = new JSONObject(get_custom_result);
					// result 0：服务器上没有自定义目标，本地不变
					if (200 == jsonObject.getInt("responseCode") && 1 == jsonObject.getInt("result")) {
						// fastjson maps each array element onto CustomData through its setters.
						// Each of the three save calls receives the same full list.
						List<CustomData> list = JSON.parseArray(jsonObject.getJSONArray("list").toString(),
								CustomData.class);
						CustomDistance.save(list);
						CustomTime.save(list);
						CustomHr.save(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** @param distance 米 */
	public void addDistance(int distance) {
		HashMap<String, String> params = getParams(TYPE_DISTANCE);
		// Values go as decimal strings, e.g. 5000 metres is sent as "5000".
		params.put("distance", distance + "");
		send(ADD_URL, params);
	}

	public void delDistance(int distance) {
		HashMap<String, String> params = getParams(TYPE_DISTANCE);
		params.put("distance", distance + "");
		// A delete request carries the same fields as an add: uid, type and the value itself, with
		// no entry id.
		send(DEL_URL, params);
	}

	/** @param duration 秒 */
	public void addDuration(int duration) {
		HashMap<String, String> params = getParams(TYPE_DURATION);
		params.put("duration", duration + "");
		send(ADD_URL, params);
	}

	public void delDuration(int duration) {
		HashMap<String, String> params = getParams(TYPE_DURATION);
		params.put("duration", duration + "");
		send(DEL_URL, params);
	}

	public void addHr(int min_hr, int max_hr) {
		HashMap<String, String> params = getParams(TYPE_HR);
		// A heart-rate target is the pair of bounds, so both are sent, e.g. "120" and "150".
		params.put("min_hr", min_hr + "");
		params.put("max_hr", max_hr + "");
		send(ADD_URL, params);
	}

	public void delHr(int min_hr, int max_hr) {
		HashMap<String, String> params = getParams(TYPE_HR);
		params.put("min_hr", min_hr + "");
		params.put("max_hr", max_hr + "");
		send(DEL_URL, params);
	}

	private HashMap<String, String> getParams(int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Every request starts with the current uid and the type code as a string, e.g. "3" for a
		// heart-rate range.
		params.put("uid", PrefUtil.getUid());
		params.put("type", type + "");
		return params;
	}

	/**
	 * 推送一条自定义目标的添加或删除，应答只记日志
	 */
	private void send(final String url, final HashMap<String, String> params) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on a pool thread, so the caller returns before the request finishes; a
					// failure is neither retried nor reported back.
					String custom_result = NetHelper2.getInstance().sendRequest(params, url);
					ILog.e("--custom_result--: " + url + " : " + custom_result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 服务器返回的一条自定义目标；心率区间的 id 作为本地的心率模式编号
	 */
	public static class CustomData {
		/**
		 * Filled by fastjson; a field absent from an entry keeps the default 0.
		 */
		private int id;
		private int type;
		private int distance;
		private int duration;
		private int min_hr;
		private int max_hr;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getDistance() {
			return distance;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public int getMin_hr() {
			return min_hr;
		}

		public void setMin_hr(int min_hr) {
			this.min_hr = min_hr;
		}

		public int getMax_hr() {
			return max_hr;
		}

		public void setMax_hr(int max_hr) {
			this.max_hr = max_hr;
		}
	}
}
