/*
 * Converts between flat String-to-String maps and org.json JSONObjects, in both directions, one
 * level deep only.
 */
package com.welreza.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HashMap 与 JSONObject 互转（只处理字符串值）
 */
public class JsonTool {

	/**
	 * 把参数表转成 JSONObject，每个值都是字符串
	 */
	public static JSONObject map2JsonObject(HashMap<String, String> map) {
		JSONObject jsonObject = new JSONObject();
		// The map must not be null; with org.json, an entry whose value is null is left out of the
		// result.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				jsonObject.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				// A failing entry is logged and skipped, and the remaining entries are still
				// added.
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * 把 JSONObject 第一层的每个键值取出，值都按字符串读（optString）
	 */
	public static HashMap<String, String> parseJsonObjectOnlyString(JSONObject jsonObject) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString gives each value as text, so a number 5 becomes "5" and a nested object
			// becomes its JSON string.
			map.put(key, jsonObject.optString(key));
		}
		return map;
	}
}
