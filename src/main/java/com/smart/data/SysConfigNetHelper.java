/*
 * Fetches server-side configuration and hands each reply to a local store: common app config goes
 * to SysConfig, news navigation entries to NewsNav and share settings to ShareContent. Each public
 * method queues one Runnable on ThreadPool and returns nothing. The Runnable builds a parameter
 * map, sends it through NetHelper, parses the JSON and saves it, and any failure is caught and
 * only printed. init starts only the common-config fetch, so getNewsNav and getShareContent must
 * be called on their own.
 */
package com.smart.data;

import com.alibaba.fastjson.JSON;
import com.smart.cosmetologe.NewsNav;
import com.smart.share.ShareContent;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：后台配置信息网络获取类
 * 
 */
public class SysConfigNetHelper {
	
	/**
	 * 初始化需要从后台获取的一些公用配置信息
	 */
	public static void init() {
		getCommonConfig();
	}
	
	/**
	 * 获取推荐导航信息
	 */
	public static void getNewsNav() {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("uid", PrefUtil.getUid());
					String json = NetHelper.getInstance().sendRequest(map, Constant.NEWS_NAVS);
					JSONObject reJson = new JSONObject(json);
					// The isNull checks let a reply without result or json skip saving instead of
					// throwing; only result 1 with a json array is stored.
					if(!reJson.isNull("result")){
						if (1==reJson.getInt("result") && !reJson.isNull("json")) {
							ILog.e("getNewsNav:: " + json);
							JSONArray list = reJson.getJSONArray("json");
							NewsNav.save(list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void getShareContent() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("uid", PrefUtil.getUid());					
					map.put("update", ShareContent.getLstUpdateTime()+"");
					String url = "http://api.vendor.example/index.php/pbl/share/getShareConfig";
					String json = NetHelper.getInstance().sendRequest(map, url);
					// Unlike the other replies, this one is parsed as a bare JSON array, so an
					// object-shaped reply throws and nothing is saved.
					JSONArray list = new JSONArray(json);
					ShareContent.save(list);
					ILog.e("---分享配置文件:: " + json);
				} catch (Exception e) {
					e.printStackTrace();
					ILog.e("----------分享配置文件-------Exception----------------");
				}
			}
		});		
	}
	
	private static void getCommonConfig() {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					String url = "http://api.vendor.example/index.php/system/appconfig/conf";
					String json = NetHelper.getInstance().sendRequest(map, url);
					ILog.e("---getCommonConfig---: " + json);
					JSONObject obj = new JSONObject(json);
					// getInt throws when result is missing, which lands in the catch; only result
					// 1 leads to parsing the whole reply into SysConfig with fastjson.
					int result = obj.getInt("result");
					switch (result) {
					case 1:
						SysConfig sc = JSON.parseObject(json, SysConfig.class);
						SysConfig.save(sc);
						break;
					default:
						break;
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});	
	}
}
