/*
 * Pairs a navigation id with its display name. save turns the server array into objects and hands
 * them to NewsNavDbHelper; getNewsNavs reads them back for the current user.
 */
package com.smart.cosmetologe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 资讯导航（资讯页的一个分类标签），来自 Constant.NEWS_NAVS 的 json 数组，按服务器给的顺序存到 NewsNavDbHelper。
 */
public class NewsNav {
	private String id;
	private String name;

	public NewsNav(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * 用服务器的导航列表替换本地的导航
	 * 
	 * @param array 每项 {"id":..,"name":..}
	 */
	public static void save(JSONArray array) throws JSONException {
		ArrayList<NewsNav> navs = new ArrayList<NewsNav>();
		// getString throws JSONException when an id or name is missing. This happens before any
		// database write, so a bad array leaves the stored navs unchanged.
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			navs.add(new NewsNav(object.getString("id"), object.getString("name")));
		}
		NewsNavDbHelper.save(navs);
	}

	/**
	 * 本地保存的导航，按服务器顺序
	 */
	public static ArrayList<NewsNav> getNewsNavs() {
		return NewsNavDbHelper.getNewsNavs();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
